// Renderer stand-in for GPUImage for Android: OpenGL ES doesn't run here. The base filter is the identity,
// and so is every filter the stand-in does not render on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Renders this filter on the CPU over ARGB pixels, in place. */
    void apply(int[] pixels) {
    }
}
