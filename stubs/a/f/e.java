// Stand-in for the 3D engine's model loader: it reads a raw OBJ resource's "v x y z" lines for
// the model's bounds; b() parses, c() gives the object, e() drops the parsed data.
package a.f;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class e {
    private final a.i.e renderer;
    private final int resource;
    private a.h_2 object;

    public e(a.i.e renderer, int resource) {
        this.renderer = renderer;
        this.resource = resource;
    }

    public void b() {
        double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                renderer.q().getResources().openRawResource(resource)))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("v "))
                    continue;
                String[] parts = line.trim().split("\\s+");
                for (int i = 0; i < 3; i++) {
                    double v = Double.parseDouble(parts[i + 1]);
                    bounds[i] = Math.min(bounds[i], v);
                    bounds[i + 3] = Math.max(bounds[i + 3], v);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("model " + resource, ex);
        }
        object = new a.h_2(bounds);
    }

    public a.h_2 c() {
        return object;
    }

    public void e() {
        object = null;
    }
}
