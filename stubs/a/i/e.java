// Stand-in for the 3D engine's renderer (the engine is not rebuilt): once its view aw is
// attached it calls b() once, then a(seconds per frame) at the rate that a(int) sets, on the UI
// thread's looper. The scene, camera and texture manager keep what the game gives them; nothing
// is drawn.
package a.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class e {
    /** The view that the renderer shows and that touches arrive at. */
    public final View aw;
    private final Context context;
    private final Scene scene = new Scene();
    private final Camera camera = new Camera();
    private final Textures textures = new Textures();
    private final Handler frames = new Handler(Looper.getMainLooper());
    private long frameMillis = 1000 / 30;
    private boolean started;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            a(frameMillis / 1000.0);
            frames.postDelayed(this, frameMillis);
        }
    };

    public e(Context context) {
        this.context = context;
        aw = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!started) {
                    started = true;
                    b();
                }
                frames.postDelayed(frame, frameMillis);
            }

            @Override
            protected void onDetachedFromWindow() {
                frames.removeCallbacks(frame);
                super.onDetachedFromWindow();
            }
        };
    }

    /** Set-up, once, before the first frame. */
    protected void b() {
    }

    /** One frame. */
    protected void a(double secondsPerFrame) {
    }

    /** Frames per second. */
    public void a(int rate) {
        frameMillis = 1000 / rate;
    }

    public Scene h() {
        return scene;
    }

    public Camera j() {
        return camera;
    }

    public Textures r() {
        return textures;
    }

    public Context q() {
        return context;
    }

    public static class Scene {
        public final List<a.h_2> objects = new ArrayList<>();
        public final float[] background = new float[4];

        public void a(a.h_2 object) {
            objects.add(object);
        }

        public void a(float red, float green, float blue, float alpha) {
            background[0] = red;
            background[1] = green;
            background[2] = blue;
            background[3] = alpha;
        }
    }

    public static class Camera {
        private final double[] position = new double[3], rotation = new double[3];
        private double fieldOfView;

        public void a(double x, double y, double z) {
            position[0] = x;
            position[1] = y;
            position[2] = z;
        }

        public void b(double x, double y, double z) {
            rotation[0] = x;
            rotation[1] = y;
            rotation[2] = z;
        }

        public void h(double fieldOfView) {
            this.fieldOfView = fieldOfView;
        }
    }

    /** Takes textures whose bitmaps changed, as an engine uploads them. */
    public static class Textures {
        private final List<a.d.d.n> uploads = new ArrayList<>();

        public void c(a.d.d.n texture) {
            if (!uploads.contains(texture))
                uploads.add(texture);
        }
    }
}
