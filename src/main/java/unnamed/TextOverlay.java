/*
 * A StickerItem without a drawable. Its size and drawing come from a StaticLayout of the text, so
 * the sticker view's hit test, border and centring work for text as they do for images. resizeText
 * rebuilds the layout from the text, paint and alignment. setTypeface and setTextSize call it;
 * setText and setTextAlign only store their value until the next resizeText. The colour lives in
 * the paint the layout draws with.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

// The text sticker: the user's text drawn in its colour, font and size.
public class TextOverlay extends StickerItem {
    public TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public StaticLayout layout;
    public float density;

    public TextOverlay(Context context) {
        // The null drawable is never read, because getWidth, getHeight and drawContent are all
        // overridden.
        super(null);
        density = context.getResources().getDisplayMetrics().density;
        // The size is in pixels: 30 dp, so 90 px at density 3.
        paint.setTextSize(30 * density);
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        resizeText();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size * density);
        resizeText();
    }

    // Makes the sticker as large as its text.
    public void resizeText() {
        // This is the widest line the text needs. Rounding up keeps the layout at least that wide,
        // so lines break only at newlines.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // Math.max keeps the width at 1 or more when the text is empty.
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1)).setAlignment(alignment).build();
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    public void drawContent(Canvas canvas) {
        layout.draw(canvas);
    }
}
