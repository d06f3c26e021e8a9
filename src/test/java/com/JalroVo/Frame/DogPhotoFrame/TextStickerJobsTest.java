/*
 * Robolectric tests drive the editor activity through the AppFlow helpers, which tap views, open
 * the text-entry activity and pass its result back, tap list items and send touch events. The
 * first test follows text from entry to styling. Each confirmed entry becomes a new overlay
 * appended to the sticker view, and a cancelled entry adds nothing. Colour, font and size are then
 * applied to the newest overlay. The second test checks that a tapped template becomes the current
 * sticker and follows a drag.
 */
package com.JalroVo.Frame.DogPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_MainActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.StickerItem;
import unnamed.TextOverlay;

// Text and stickers on the picture.
@RunWith(RobolectricTestRunner.class)
public class TextStickerJobsTest {

    @Test
    public void typedTextBecomesAStickerThatColourFontAndSizeChange() throws Exception {
        DOG_MainActivity editor = AppFlow.editorWithPhoto();
        AppFlow.tap(editor, R.id.menuText);
        assertEquals(View.VISIBLE, editor.textLayout.getVisibility());
        AppFlow.tap(editor, R.id.txtcolor);
        // With no text entered yet, the colour button only shows this toast and leaves the colour
        // panel hidden.
        assertEquals("Please Enter Text First", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.colorPanel.getVisibility());

        AppFlow.tap(editor, R.id.addtext);
        DOG_TextActivity text = AppFlow.next(editor, DOG_TextActivity.class);
        ((EditText) text.findViewById(R.id.tvw)).setText("Good dog");
        AppFlow.tap(text, R.id.done);
        AppFlow.returnResult(editor, text);
        assertEquals("Good dog", editor.textOverlay.text);
        assertSame(editor.textOverlay, editor.stickerView.stickers.get(0));
        // A newly confirmed overlay starts out painted white.
        assertEquals(Color.WHITE, editor.textOverlay.paint.getColor());
        AppFlow.tap(editor, R.id.addtext);
        DOG_TextActivity closed = AppFlow.next(editor, DOG_TextActivity.class);
        // Backing out finishes the entry screen, and passing its result back must leave the
        // sticker count at one.
        AppFlow.tap(closed, R.id.iv_back);
        assertTrue(closed.isFinishing());
        AppFlow.returnResult(editor, closed);
        assertEquals(1, editor.stickerView.stickers.size());
        TextOverlay first = editor.textOverlay;
        AppFlow.tap(editor, R.id.addtext);
        DOG_TextActivity second = AppFlow.next(editor, DOG_TextActivity.class);
        ((EditText) second.findViewById(R.id.tvw)).setText("Best dog");
        AppFlow.tap(second, R.id.done);
        AppFlow.returnResult(editor, second);
        // The earlier overlay keeps its own text, while the new one is appended at index 1 and
        // becomes the editor's textOverlay.
        assertEquals("Good dog", first.text);
        assertEquals(2, editor.stickerView.stickers.size());
        assertSame(editor.textOverlay, editor.stickerView.stickers.get(1));

        AppFlow.tap(editor, R.id.txtcolor);
        assertEquals(View.VISIBLE, editor.colorPanel.getVisibility());
        AppFlow.tapItem(editor.colorList, 3);
        assertEquals((int) DOG_MainActivity.buildColorList().get(3), editor.textOverlay.paint.getColor());
        // The last entry of the colour list sets the paint back to white.
        AppFlow.tapItem(editor.colorList, editor.colorList.getAdapter().getCount() - 1);
        assertEquals(Color.WHITE, editor.textOverlay.paint.getColor());
        AppFlow.tap(editor, R.id.font);
        assertEquals(18, editor.fontList.getAdapter().getCount());
        AppFlow.tapItem(editor.fontList, 5);
        assertSame(editor.currentTypeface, editor.textOverlay.paint.getTypeface());
        AppFlow.tap(editor, R.id.fontsize);
        editor.sizeSeekBar.setProgress(80);
        // Progress is scaled by screen density into pixels, so 80 at density 2 gives a text size
        // of 160.
        assertEquals(80 * editor.getResources().getDisplayMetrics().density, editor.textOverlay.paint.getTextSize(), 0.01);
        AppFlow.tap(editor, R.id.txtback);
        assertEquals(View.GONE, editor.sizePanel.getVisibility());
    }

    @Test
    public void tappedStickerIsAddedAndDraggedByTouch() throws Exception {
        DOG_MainActivity editor = AppFlow.editorWithPhoto();
        AppFlow.tap(editor, R.id.menuSticker);
        assertEquals(View.VISIBLE, editor.stickerTemplatePanel.getVisibility());
        AppFlow.tap(editor, R.id.third);
        // The third tab lists ten templates, starting with dog_glass1.
        assertEquals(10, editor.templateList.getAdapter().getCount());
        assertEquals(R.drawable.dog_glass1, editor.templateList.getAdapter().getItem(0));
        AppFlow.tapItem(editor.templateList, 4);
        StickerItem sticker = editor.stickerView.stickers.get(0);
        assertSame(sticker, editor.stickerView.currentSticker);

        // The sticker's centre is taken in its own coordinates and mapped through its matrix into
        // view coordinates, so the touch lands on the sticker.
        float[] at = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(at);
        AppFlow.touch(editor.stickerView, MotionEvent.ACTION_DOWN, at[0], at[1]);
        AppFlow.touch(editor.stickerView, MotionEvent.ACTION_MOVE, at[0] + 30, at[1] + 20);
        AppFlow.touch(editor.stickerView, MotionEvent.ACTION_UP, at[0] + 30, at[1] + 20);
        float[] moved = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(moved);
        // A drag of 30 across and 20 down moves the mapped centre by exactly that offset, so the
        // move only translated the matrix.
        assertEquals(at[0] + 30, moved[0], 0.01);
        assertEquals(at[1] + 20, moved[1], 0.01);
    }
}
