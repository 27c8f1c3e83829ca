// Stand-in for the 3D engine's scene object (the engine, a renderer, is not rebuilt here): it
// keeps what the game sets (position, rotation, scale, visibility, material, children) and the
// model's bounds, so that bounding boxes follow the object. Nothing is drawn.
package a;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    private final double[] bounds;
    private double posX, posY, posZ, rotX, rotY, rotZ, turn, scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean visible = true, lit, transparent;
    private a.d.b_2 material;
    private final List<h_2> children = new ArrayList<>();

    /** bounds: min x, y, z, then max x, y, z in model space. */
    public h_2(double[] bounds) {
        this.bounds = bounds;
    }

    public void a(double x, double y, double z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public double a() {
        return posX;
    }

    public double b() {
        return posY;
    }

    public double c() {
        return posZ;
    }

    public void a(double x) {
        posX = x;
    }

    public void b(double y) {
        posY = y;
    }

    public void c(double z) {
        posZ = z;
    }

    /** Rotation in degrees about x, y and z. */
    public void b(double x, double y, double z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }

    /** Heading in degrees, turned about z before the rotation. */
    public void e(double degrees) {
        turn = degrees;
    }

    public void f(double scale) {
        c(scale, scale, scale);
    }

    public double f() {
        return scaleX;
    }

    public void c(double x, double y, double z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    public void e(boolean visible) {
        this.visible = visible;
    }

    public void c(boolean lit) {
        this.lit = lit;
    }

    public void b(boolean transparent) {
        this.transparent = transparent;
    }

    public void a(a.d.b_2 material) {
        this.material = material;
    }

    public void b(h_2 child) {
        children.add(child);
    }

    /** A copy with the same model, material and placement. */
    public h_2 d(boolean shareModel) {
        h_2 copy = new h_2(shareModel ? bounds : bounds.clone());
        copy.a(posX, posY, posZ);
        copy.b(rotX, rotY, rotZ);
        copy.c(scaleX, scaleY, scaleZ);
        copy.turn = turn;
        copy.visible = visible;
        copy.material = material;
        return copy;
    }

    /** The model: here the object itself, whose k() gives its bounding box. */
    public h_2 m() {
        return this;
    }

    /** A new bounding box of the model in model space. */
    public a.b.c k() {
        return new a.b.c(bounds);
    }

    /** The model matrix, row-major 4x4: translation x rotation z, y, x (turn first) x scale. */
    public double[] s() {
        double[] m = {scaleX, 0, 0, 0, 0, scaleY, 0, 0, 0, 0, scaleZ, 0, 0, 0, 0, 1};
        m = rotate(m, 0, rotX);
        m = rotate(m, 1, rotY);
        m = rotate(m, 2, rotZ + turn);
        m[3] = posX;
        m[7] = posY;
        m[11] = posZ;
        return m;
    }

    private static double[] rotate(double[] m, int axis, double degrees) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        int p = (axis + 1) % 3, q = (axis + 2) % 3;
        double[] r = m.clone();
        for (int col = 0; col < 3; col++) {
            r[p * 4 + col] = c * m[p * 4 + col] - s * m[q * 4 + col];
            r[q * 4 + col] = s * m[p * 4 + col] + c * m[q * 4 + col];
        }
        return r;
    }
}
