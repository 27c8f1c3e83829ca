// Stand-in for the 3D engine's texture: a named Bitmap, replaced by a(Bitmap).
package a.d.d;

import android.graphics.Bitmap;

public class n {
    private final String name;
    private Bitmap bitmap;

    public n(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
