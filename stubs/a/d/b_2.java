// Stand-in for the 3D engine's material: it keeps its texture and colour influence.
package a.d;

public class b_2 {
    private a.d.d.n texture;
    private float colorInfluence;

    public void a(a.d.d.n texture) {
        this.texture = texture;
    }

    public void a(float colorInfluence) {
        this.colorInfluence = colorInfluence;
    }
}
