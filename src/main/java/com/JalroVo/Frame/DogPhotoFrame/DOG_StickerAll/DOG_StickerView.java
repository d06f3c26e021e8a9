/*
 * Keeps an ordered list of stickers painted from first to last, so the last one is on top, plus
 * one current sticker that gets a white border and takes the gestures. addSticker centres a
 * sticker, moves it to the end of the list and makes it current. onTouchEvent picks the current
 * sticker on ACTION_DOWN through findSticker, then pans it with one finger and lets the scale
 * detector scale it with two. setSaving(true) leaves the border out of onDraw.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_StickerAll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import unnamed.StickerItem;

// The stickers and text over the picture: one finger drags the touched sticker, two fingers scale it.
public class DOG_StickerView extends View {
    public ArrayList<StickerItem> stickers = new ArrayList<>();
    public StickerItem currentSticker;
    public boolean saving;
    public Paint borderPaint = new Paint();
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;

    public DOG_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke width is in pixels: 2 dp, so 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen. This only runs from onTouchEvent, after currentSticker has been checked
                // for null.
                currentSticker.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void addSticker(StickerItem sticker) {
        // setTranslate drops any earlier scale. For example, a 200×100 sticker in a 1000×800 view
        // is placed at (400, 350).
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        // Removing the sticker first stops a re-added sticker from appearing twice, and it moves
        // that sticker to the top.
        stickers.remove(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!saving && currentSticker != null) {
            // The sticker's own box, 0..width by 0..height, is mapped through its matrix; mapRect
            // gives the axis-aligned bounds of the result.
            RectF border = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
            currentSticker.matrix.mapRect(border);
            canvas.drawRect(border, borderPaint);
        }
    }

    // The topmost sticker under the point, or null.
    public StickerItem findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // The search runs from the end, so the topmost sticker wins where stickers overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem sticker = stickers.get(i);
            float[] point = {x, y};
            // The touch is mapped into the sticker's own coordinates. With a plain translation to
            // (400, 350), a touch at (500, 400) becomes (100, 50), which lies inside a 200×100
            // sticker.
            sticker.matrix.invert(inverse);
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch on empty space sets currentSticker to null, which clears the border.
            // Returning false on that ACTION_DOWN stops the rest of the gesture coming here.
            currentSticker = findSticker(event.getX(), event.getY());
            invalidate();
        }
        if (currentSticker == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Panning only with a single pointer keeps drags and pinches apart.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // These are updated on every event, including ACTION_DOWN, so the first move's delta is
        // measured from the touch point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
