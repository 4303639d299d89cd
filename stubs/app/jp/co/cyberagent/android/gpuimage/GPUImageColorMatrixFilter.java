// Renderer stand-in for GPUImage for Android: OpenGL ES doesn't run here, so the colour matrix is applied
// on the CPU, as the real shader does: out = rgba * matrix, mixed with the original by intensity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] colorMatrix;

    /**
     * @param colorMatrix 4x4 as in GPUImage: output channel j (r, g, b, a) is the sum over i of
     *                    input channel i times colorMatrix[4 * j + i].
     */
    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    void apply(int[] pixels) {
        float[] m = colorMatrix;
        float k = intensity;
        for (int p = 0; p < pixels.length; p++) {
            int c = pixels[p];
            float r = ((c >> 16) & 0xff) / 255f;
            float g = ((c >> 8) & 0xff) / 255f;
            float b = (c & 0xff) / 255f;
            float a = (c >>> 24) / 255f;
            float r2 = r * m[0] + g * m[1] + b * m[2] + a * m[3];
            float g2 = r * m[4] + g * m[5] + b * m[6] + a * m[7];
            float b2 = r * m[8] + g * m[9] + b * m[10] + a * m[11];
            float a2 = r * m[12] + g * m[13] + b * m[14] + a * m[15];
            pixels[p] = channel(k * a2 + (1 - k) * a) << 24 | channel(k * r2 + (1 - k) * r) << 16
                    | channel(k * g2 + (1 - k) * g) << 8 | channel(k * b2 + (1 - k) * b);
        }
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
