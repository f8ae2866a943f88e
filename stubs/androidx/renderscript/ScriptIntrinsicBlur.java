// Stand-in for RenderScript's ScriptIntrinsicBlur (androidx.renderscript.ScriptIntrinsicBlur): a real Gaussian blur in Java.
package androidx.renderscript;

/**
 * Separable Gaussian blur over premultiplied channels, edges clamped, with the intrinsic's
 * kernel: radius r (0-25) takes ceil(r) pixels each side and sigma = 0.4 r + 0.6.
 */
public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        // The element is ignored and every allocation is blurred as ARGB pixels, whereas
        // RenderScript also accepts U8 and throws for any other element.
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        // The radius is not checked here, whereas RenderScript throws for a radius of 0 or less or
        // above 25.
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input into the output, which has the input's size. */
    public void forEach(Allocation output) {
        int w = input.width;
        int h = input.height;
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }

        // Channels a, r, g, b; colours premultiplied by alpha.
        float[][] channels = new float[4][w * h];
        for (int i = 0; i < w * h; i++) {
            int c = input.pixels[i];
            float a = (c >>> 24) / 255f;
            channels[0][i] = c >>> 24;
            channels[1][i] = ((c >> 16) & 0xff) * a;
            channels[2][i] = ((c >> 8) & 0xff) * a;
            channels[3][i] = (c & 0xff) * a;
        }
        float[] row = new float[w * h];
        for (float[] channel : channels) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float v = 0;
                    for (int k = -r; k <= r; k++) {
                        v += kernel[k + r] * channel[y * w + Math.min(w - 1, Math.max(0, x + k))];
                    }
                    row[y * w + x] = v;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float v = 0;
                    for (int k = -r; k <= r; k++) {
                        v += kernel[k + r] * row[Math.min(h - 1, Math.max(0, y + k)) * w + x];
                    }
                    channel[y * w + x] = v;
                }
            }
        }

        for (int i = 0; i < w * h; i++) {
            int a = clamp(channels[0][i]);
            float unpremultiply = a == 0 ? 0 : 255f / a;
            output.pixels[i] = (a << 24)
                    | (clamp(channels[1][i] * unpremultiply) << 16)
                    | (clamp(channels[2][i] * unpremultiply) << 8)
                    | clamp(channels[3][i] * unpremultiply);
        }
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
