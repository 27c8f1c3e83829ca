// Stand-in for the 3D engine's Activity (the engine is not rebuilt): a(renderer) shows the
// renderer's view in a frame that the subclass may add views to; attached, the view runs the
// renderer.
package a;

import android.app.Activity;
import android.widget.FrameLayout;

public class i_2 extends Activity {
    protected FrameLayout a(a.i.e renderer) {
        FrameLayout frame = new FrameLayout(this);
        frame.addView(renderer.aw);
        setContentView(frame);
        return frame;
    }
}
