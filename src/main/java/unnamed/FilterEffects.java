/*
 * Changes how an ImageView shows its image by setting a colour filter on it; the drawable itself
 * is left unchanged. Most effects go through three helpers. applyMatrix takes a raw 4×5
 * ColorMatrix array. applyScale multiplies red, green and blue separately and adds one offset to
 * all three. applySaturation uses ColorMatrix.setSaturation. Each call replaces the previous
 * filter, so effects do not stack, and applyFilter0 removes the filter.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

// The editor's 18 filters: each puts its own colour matrix on the ImageView.
public class FilterEffects {

    /**
     * Each row gives one output channel (R, G, B, then A) as factors for R, G, B and A plus an
     * offset on the 0–255 scale. Results are clamped to 0–255.
     */
    private static void applyMatrix(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The alpha row stays at 0,0,0,1,0, so transparency is untouched. For example, Bright's factor
     * of 1.3 turns 200 into 260, which is clamped to 255.
     */
    private static void applyScale(ImageView view, float red, float green, float blue, float offset) {
        applyMatrix(view, new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void applySaturation(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 gives grey and 1 leaves the image as it is. Values above 1, such as
        // applyFilter4's 2, strengthen the colour.
        matrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Original
    public static void applyFilter0(ImageView view) {
        view.clearColorFilter();
    }

    // Grey
    public static void applyFilter1(ImageView view) {
        applySaturation(view, 0);
    }

    // Sepia
    public static void applyFilter2(ImageView view) {
        applyMatrix(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Negative
    public static void applyFilter3(ImageView view) {
        // Each channel becomes 255 − c, so 40 turns into 215.
        applyMatrix(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    // Vivid
    public static void applyFilter4(ImageView view) {
        applySaturation(view, 2);
    }

    // Bright
    public static void applyFilter5(ImageView view) {
        applyScale(view, 1.3f, 1.3f, 1.3f, 0);
    }

    // Dark
    public static void applyFilter6(ImageView view) {
        applyScale(view, 0.7f, 0.7f, 0.7f, 0);
    }

    // Red
    public static void applyFilter7(ImageView view) {
        applyScale(view, 1.3f, 0.9f, 0.9f, 0);
    }

    // Green
    public static void applyFilter8(ImageView view) {
        applyScale(view, 0.9f, 1.3f, 0.9f, 0);
    }

    // Blue
    public static void applyFilter9(ImageView view) {
        applyScale(view, 0.9f, 0.9f, 1.3f, 0);
    }

    // Contrast
    public static void applyFilter10(ImageView view) {
        // 1.5c − 64 leaves 128 where it is and spreads other values away from it: 200 becomes 236
        // and 50 becomes 11.
        applyScale(view, 1.5f, 1.5f, 1.5f, -64);
    }

    // Soft
    public static void applyFilter11(ImageView view) {
        // 0.6c + 51 maps 0 to 51 and 255 to 204, which narrows the range.
        applyScale(view, 0.6f, 0.6f, 0.6f, 51);
    }

    // Warm
    public static void applyFilter12(ImageView view) {
        applyMatrix(view, new float[]{
                1, 0, 0, 0, 30,
                0, 1, 0, 0, 10,
                0, 0, 1, 0, -30,
                0, 0, 0, 1, 0});
    }

    // Cool
    public static void applyFilter13(ImageView view) {
        applyMatrix(view, new float[]{
                1, 0, 0, 0, -30,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 30,
                0, 0, 0, 1, 0});
    }

    // Swapped colours
    public static void applyFilter14(ImageView view) {
        // The red and blue outputs swap inputs, and green is kept.
        applyMatrix(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Faded
    public static void applyFilter15(ImageView view) {
        applySaturation(view, 0.4f);
    }

    // Purple
    public static void applyFilter16(ImageView view) {
        applyScale(view, 1.2f, 0.8f, 1.2f, 0);
    }

    // Black and white
    public static void applyFilter17(ImageView view) {
        // All three outputs get the same weighted sum, so the result is grey. For a grey input g
        // this is 2g − 128: 64 becomes 0, 128 stays 128, and 192 or above reaches 255.
        applyMatrix(view, new float[]{
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0, 0, 0, 1, 0});
    }

    // Gold
    public static void applyFilter18(ImageView view) {
        // The output is 1.2r + 10, 1.1g + 10 and 0.6b + 10.
        applyScale(view, 1.2f, 1.1f, 0.6f, 10);
    }
}
