/*
 * Draws a bitmap scaled to fit the view without distortion, centred, then shifted by a drag
 * offset. onDraw rebuilds the matrix each frame from the view size, the bitmap and the offsets.
 * onTouchEvent is the only place the offsets change, so swapping the bitmap through
 * setFilteredBitmap keeps the photo where it was dragged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

// The photo under the frame: drawn fitted and centred, moved by a one-finger drag.
public class PhotoEditView extends View {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * offsetX/offsetY are the drag translation in view pixels, added after centring; lastX/lastY
     * hold the previous event's position so each move adds only its delta.
     */
    public float offsetX, offsetY, lastX, lastY;

    public PhotoEditView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFilteredBitmap(Bitmap filtered) {
        bitmap = filtered;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The smaller ratio makes the whole bitmap fit: a 200x100 bitmap in a 400x400 view gives
        // min(2, 4) = 2, so it is drawn 400x200.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Continuing that example, the centring shift is (400-400)/2 = 0 and (400-200)/2 = 100,
        // plus the offsets.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2 + offsetX, (getHeight() - bitmap.getHeight() * scale) / 2 + offsetY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetX += event.getX() - lastX;
            offsetY += event.getY() - lastY;
            invalidate();
        }
        // The last point is recorded on every action, including DOWN, so the first MOVE of a new
        // drag measures from the press point rather than from where the last drag ended.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
