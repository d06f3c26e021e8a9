/*
 * Robolectric tests for getting a photo into the editor: a gallery pick copied to a temp file and
 * opened for cropping, a camera capture through a content uri, the toasts for failures, crop ratio
 * and rotation with the result handed back, and filters. The picked photos have simple sizes and
 * solid colours so ratios and pixels are easy to check.
 */
package com.JalroVo.Frame.DogPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_CutImageActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.PhotoEditView;

// A photo from the gallery or the camera, cropped, shown under the frame and filtered.
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    @Test
    public void galleryPhotoIsCopiedToTheTempPhotoAndOpenedForCropping() throws Exception {
        // With external storage mounted, the temp photo is expected at the external storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DOG_MainActivity editor = AppFlow.editor(0);
        DOG_CutImageActivity crop = AppFlow.pickPhoto(editor, 200, 100);
        // The crop screen gets the temp file's absolute path as a plain string extra named "uri",
        // not as a Uri.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg"), editor.tempPhotoFile);
        assertEquals(editor.tempPhotoFile.getAbsolutePath(), crop.getIntent().getStringExtra("uri"));
        // A 200x100 picture has width/height 2; the check allows a tolerance of 0.05.
        assertEquals(2.0, (double) crop.cropView.getImageBitmap().getWidth() / crop.cropView.getImageBitmap().getHeight(), 0.05);
    }

    @Test
    public void cameraWritesTheTempPhotoThroughTheProviderAndCancelDoesNothing() throws Exception {
        DOG_MainActivity editor = AppFlow.editor(0);
        AppFlow.tap(editor, R.id.menuImage);
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.imgCancel));
        // Cancel closes the dialog and starts no activity.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && shadowOf(editor).getNextStartedActivity() == null);

        AppFlow.tap(editor, R.id.menuImage);
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.imgCamera));
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content uri under the provider's "files" root, so it writes into
        // the app's own files folder.
        assertEquals("content://com.JalroVo.Frame.DogPhotoFrame.my.package.name.provider/files/temp_photo.jpg", output.toString());
        // The test writes the photo at the path that uri names, as the camera would, before
        // delivering the result.
        AppFlow.png(new File(editor.getFilesDir(), "temp_photo.jpg"), 100, 300, Color.BLUE);
        // -1 is Activity.RESULT_OK; the data is null because the photo is read from the output
        // file, not from the result intent.
        shadowOf(editor).receiveResult(capture, -1, null);
        AppFlow.idle();
        DOG_CutImageActivity crop = AppFlow.next(editor, DOG_CutImageActivity.class);
        // A blue pixel shows the crop screen loaded exactly that file.
        assertEquals(Color.BLUE, crop.cropView.getImageBitmap().getPixel(5, 5));
    }

    /**
     * Native graphics mode decodes bitmaps for real, so bytes that are not an image fail to load.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePhotoAndMissingCameraAppAreToldTheUser() throws Exception {
        DOG_MainActivity editor = AppFlow.editor(0);
        File note = new File(editor.getCacheDir(), "note.png");
        // note.png does not exist yet, so the pick shows a toast and no crop screen starts.
        AppFlow.pick(editor, note);
        assertEquals("Image not loaded", ShadowToast.getTextOfLatestToast());

        Files.write(note.toPath(), "not a picture".getBytes());
        AppFlow.pick(editor, note);
        // A file that exists but is not a picture still opens the crop screen, which then shows
        // the second "Image not loaded" toast.
        DOG_CutImageActivity crop = AppFlow.next(editor, DOG_CutImageActivity.class);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Image not loaded", ShadowToast.getTextOfLatestToast());
        // Rotating when nothing was loaded is reported with a toast rather than a crash.
        AppFlow.tap(crop, R.id.buttonRotateRight);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // With activity checking on, starting an intent that no installed app handles throws, so
        // the camera option ends in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppFlow.tap(editor, R.id.menuImage);
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.imgCamera));
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropKeepsTheRatioRotatesAndHandsTheResultToTheEditor() throws Exception {
        DOG_MainActivity editor = AppFlow.editor(0);
        // Rotating right turns the 200x100 picture so it is taller than wide.
        DOG_CutImageActivity crop = AppFlow.pickPhoto(editor, 200, 100, R.id.buttonRotateRight);
        Bitmap turned = crop.cropView.getImageBitmap();
        assertTrue(turned.getHeight() > turned.getWidth());
        // With the 4:6 ratio the crop keeps the full width of the turned image and a height 1.5
        // times the width, within 0.02.
        AppFlow.tap(crop, R.id.lll_4_6);
        AppFlow.tap(crop, R.id.buttonDone);
        Bitmap cropped = DOG_CutImageActivity.croppedBitmap;
        assertEquals(turned.getWidth(), cropped.getWidth());
        assertEquals(1.5, (double) cropped.getHeight() / cropped.getWidth(), 0.02);
        AppFlow.returnResult(editor, crop);
        // The editor receives the very bitmap held in the crop screen's static croppedBitmap, and
        // the photo view becomes the first child of the image container.
        assertSame(cropped, editor.selectedBitmap);
        assertSame(editor.filterView, editor.imageContainer.getChildAt(0));
        // Touches are sent to contentRoot but move the photo view: a drag from y 150 to y 170
        // gives offsetY 20.
        AppFlow.touch(editor.contentRoot, MotionEvent.ACTION_DOWN, 100, 150);
        AppFlow.touch(editor.contentRoot, MotionEvent.ACTION_MOVE, 110, 170);
        assertEquals(20, editor.filterView.offsetY, 0.01);

        // A crop cancelled after choosing 1:1 finishes the crop screen and leaves the editor's
        // photo unchanged.
        DOG_CutImageActivity cancelled = AppFlow.pickPhoto(editor, 50, 50, R.id.lll_1_1, R.id.buttonCancel);
        assertTrue(cancelled.isFinishing());
        AppFlow.returnResult(editor, cancelled);
        assertSame(cropped, editor.selectedBitmap);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterRedrawsThePhotoAndNeedsAPhotoFirst() throws Exception {
        DOG_MainActivity noPhoto = AppFlow.editor(0);
        // Without a photo, Filter shows a toast and the filter list stays hidden.
        AppFlow.tap(noPhoto, R.id.menuFilter);
        assertEquals("Pick Image First", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, noPhoto.filterList.getVisibility());

        DOG_MainActivity editor = AppFlow.editorWithPhoto();
        AppFlow.tap(editor, R.id.menuFilter);
        assertEquals(View.VISIBLE, editor.filterList.getVisibility());
        assertEquals(18, editor.filterList.getAdapter().getItemCount());
        // Filter 1 turns the red photo grey: the centre pixel is no longer red and its three
        // channels are equal.
        AppFlow.tap(AppFlow.item(editor.filterList, 1).findViewById(R.id.img));
        PhotoEditView photo = editor.filterView;
        int grey = photo.bitmap.getPixel(photo.bitmap.getWidth() / 2, photo.bitmap.getHeight() / 2);
        assertNotEquals(Color.RED, grey);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));
    }
}
