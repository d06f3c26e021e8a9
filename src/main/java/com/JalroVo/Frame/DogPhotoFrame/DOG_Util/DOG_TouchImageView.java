/*
 * Shows its drawable through one Matrix. The matrix is refitted on every size change and then
 * changed in place by gestures: a pinch scales it around the focus point, and a one-finger move
 * translates it. Each change is pushed with setImageMatrix.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// The full image: fitted to the view, pinch to zoom, drag to pan.
public class DOG_TouchImageView extends ImageView {
    public Matrix imageMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;

    public DOG_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with whatever matrix is given to
        // setImageMatrix, rather than fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // CENTER keeps the aspect ratio: a 2000×1000 drawable in a 1000×1000 view is scaled by
            // 0.5 and moved down 250. Refitting replaces any earlier zoom and pan. Without a
            // drawable, the matrix is left as it was.
            imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            setImageMatrix(imageMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event so that pinches are tracked. Returning true keeps the
        // whole gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(imageMatrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
