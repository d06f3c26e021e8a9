/*
 * Holds a drawable and the matrix that places it. draw applies the matrix to the canvas, then
 * drawContent paints in the sticker's own untransformed coordinates; subclasses override
 * drawContent and the size getters.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

// A sticker on the picture: its drawable and where it stands.
public class StickerItem {
    public Drawable drawable;
    public Matrix matrix = new Matrix();

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void draw(Canvas canvas) {
        // save and restore keep the matrix from affecting anything drawn later.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public void drawContent(Canvas canvas) {
        // Using the intrinsic size as the bounds keeps the drawn image equal to the box that
        // findSticker tests.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
