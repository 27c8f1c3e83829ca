// Stand-in for the 3D engine's axis-aligned bounding box: a(matrix) moves it to where the
// object stands, a(box) tells whether two boxes overlap.
package a.b;

public class c {
    private final double[] min = new double[3], max = new double[3];

    public c(double[] bounds) {
        System.arraycopy(bounds, 0, min, 0, 3);
        System.arraycopy(bounds, 3, max, 0, 3);
    }

    /** Transforms the box by a row-major 4x4 matrix and keeps the box around its corners. */
    public void a(double[] m) {
        double[] lo = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] hi = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int corner = 0; corner < 8; corner++) {
            double[] p = {(corner & 1) == 0 ? min[0] : max[0], (corner & 2) == 0 ? min[1] : max[1],
                    (corner & 4) == 0 ? min[2] : max[2]};
            for (int row = 0; row < 3; row++) {
                double v = m[row * 4] * p[0] + m[row * 4 + 1] * p[1] + m[row * 4 + 2] * p[2] + m[row * 4 + 3];
                lo[row] = Math.min(lo[row], v);
                hi[row] = Math.max(hi[row], v);
            }
        }
        System.arraycopy(lo, 0, min, 0, 3);
        System.arraycopy(hi, 0, max, 0, 3);
    }

    public boolean a(c other) {
        for (int i = 0; i < 3; i++)
            if (max[i] < other.min[i] || other.max[i] < min[i])
                return false;
        return true;
    }
}
