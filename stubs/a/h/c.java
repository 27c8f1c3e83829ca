// Stand-in for the 3D engine's plane (a sprite): a flat scene object of the given width and
// height, centred on its position. The engine is not rebuilt; nothing is drawn.
package a.h;

public class c extends a.h_2 {
    public c(float width, float height, int segmentsX, int segmentsY) {
        super(new double[]{-width / 2, -height / 2, 0, width / 2, height / 2, 0});
    }
}
