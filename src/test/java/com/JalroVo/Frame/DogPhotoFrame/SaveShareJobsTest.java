/*
 * Robolectric tests for everything after editing: saving the composed picture into the "Dog Photo
 * Frame" folder on external storage, the share screen and its targets, rate and home, My Creation,
 * the full image view, and deleting saved pictures. Helpers write small PNGs straight into that
 * folder, so the list screens have content without going through the editor. Shared pictures are
 * checked by the content uri built under the provider's "external" root.
 */
package com.JalroVo.Frame.DogPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_CreationActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_FullImageActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_MainActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_ShareActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppState;
import unnamed.StickerItem;

// Save, share, rate and home, My Creation, the full image, deleting saved pictures.
@RunWith(RobolectricTestRunner.class)
public class SaveShareJobsTest {

    /**
     * Writes a 40x30 green PNG into the save folder, creating the folder first if needed.
     */
    public static File saved(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Dog Photo Frame");
        folder.mkdirs();
        return AppFlow.png(new File(folder, name), 40, 30, Color.GREEN);
    }

    /**
     * The share screen is built without an intent, so the picture's path is passed through
     * AppState.imagePath.
     */
    public static DOG_ShareActivity shareScreen() throws Exception {
        // Each test has its own storage folders, so the provider roots cached by an earlier test
        // are cleared first.
        AppFlow.forgetProviderRoots();
        AppState.imagePath = saved("20260101_120000.png").getAbsolutePath();
        return Robolectric.buildActivity(DOG_ShareActivity.class).setup().get();
    }

    /**
     * All permissions are granted first, so the My Creation button on a fresh splash opens its
     * screen directly.
     */
    public static DOG_CreationActivity creation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppFlow.PERMISSIONS);
        DOG_Splash splash = AppFlow.splash();
        AppFlow.tap(splash, R.id.creation);
        return AppFlow.next(splash, DOG_CreationActivity.class);
    }

    /**
     * A null packageName checks an unrestricted send; in the stream uri the space in the folder
     * name appears as %20.
     */
    public static void assertShared(Activity from, String packageName, File file) {
        Intent send = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(packageName, send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.JalroVo.Frame.DogPhotoFrame.my.package.name.provider/external/Dog%20Photo%20Frame/" + file.getName(), uri.toString());
    }

    /**
     * Clicks one button of the latest alert dialog, then runs the main looper so the button's work
     * completes.
     */
    public static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        AppFlow.idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesThePictureAndTheShareScreenShowsIt() throws Exception {
        DOG_MainActivity editor = AppFlow.editorWithPhoto();
        AppFlow.tap(editor, R.id.menuSticker);
        // Opening the sticker menu and tapping template 0 puts a sticker on the picture, read back
        // below as stickers.get(0).
        AppFlow.tapItem(editor.templateList, 0);
        File folder = new File(Environment.getExternalStorageDirectory(), "Dog Photo Frame");
        // A plain file where the folder should be makes the save fail: a toast and no new screen.
        assertTrue(folder.createNewFile());
        // Clearing earlier starts means the null check below sees only what the failed save
        // started.
        shadowOf(editor).clearNextStartedActivities();
        AppFlow.tap(editor, R.id.menuSave);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(folder.delete());
        AppFlow.tap(editor, R.id.menuSave);
        File[] files = new File(Environment.getExternalStorageDirectory(), "Dog Photo Frame").listFiles();
        assertEquals(1, files.length);
        // The saved name is 8 digits, an underscore, 6 digits and .png.
        assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(files[0].getAbsolutePath());
        // The saved picture is as wide as contentRoot.
        assertEquals(editor.contentRoot.getWidth(), picture.getWidth());
        // The sticker's centre is mapped through its matrix into picture coordinates.
        StickerItem sticker = editor.stickerView.stickers.get(0);
        float[] at = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(at);
        // 40 px below the sticker's centre the red photo shows; the centre and 16 px to its left
        // have the sticker's colour.
        assertEquals(Color.RED, picture.getPixel((int) at[0], (int) at[1] + 40));
        assertEquals(Color.rgb(0xFD, 0xD8, 0x35), picture.getPixel((int) at[0], (int) at[1]));
        assertEquals(Color.rgb(0xFD, 0xD8, 0x35), picture.getPixel((int) at[0] - 16, (int) at[1]));

        DOG_ShareActivity share = AppFlow.next(editor, DOG_ShareActivity.class);
        assertEquals("Your Path :- " + files[0].getAbsolutePath(), ((TextView) share.findViewById(R.id.pathshare)).getText().toString());
        assertNotNull(share.previewImage.getDrawable());
    }

    @Test
    public void shareGoesToInstalledAppsOnly() throws Exception {
        // Only the first target's package is installed, so that target sends and the second only
        // shows an install toast.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        DOG_ShareActivity share = shareScreen();
        File file = new File(share.imagePath);
        AppFlow.tap(share, R.id.lyWhatsapp);
        assertShared(share, "com.whatsapp", file);
        AppFlow.tap(share, R.id.lyInsta);
        assertEquals("Install Instagram first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
        // More sends with no package set, so any app can take it.
        AppFlow.tap(share, R.id.lyMore);
        assertShared(share, null, file);
    }

    @Test
    public void rateOpensTheMarketAndHomeReturnsToTheSplash() throws Exception {
        DOG_Splash splash = AppFlow.splash();
        AppFlow.tap(splash, R.id.rate);
        // Rate opens the market details page for the app's own package, from the splash and from
        // the share screen.
        assertEquals("market://details?id=com.JalroVo.Frame.DogPhotoFrame", shadowOf(splash).getNextStartedActivity().getDataString());
        DOG_ShareActivity share = shareScreen();
        AppFlow.tap(share, R.id.gifView);
        assertEquals("market://details?id=com.JalroVo.Frame.DogPhotoFrame", shadowOf(share).getNextStartedActivity().getDataString());
        AppFlow.tap(share, R.id.lyHome);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(DOG_Splash.class.getName(), home.getComponent().getClassName());
        // Home returns to the splash with exactly FLAG_ACTIVITY_CLEAR_TOP set and finishes the
        // share screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(share.isFinishing());
        // A fresh share screen is built because the first one has finished.
        DOG_ShareActivity other = shareScreen();
        AppFlow.tap(other, R.id.backPress);
        assertTrue(other.isFinishing());
    }

    @Test
    public void myCreationListsSavedPicturesOrShowsTheEmptyView() throws Exception {
        // With nothing saved, the empty view is shown and the list hidden.
        DOG_CreationActivity empty = creation();
        assertEquals(View.VISIBLE, empty.noImageLayout.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());
        AppFlow.tap(empty, R.id.layBack);
        assertTrue(empty.isFinishing());

        // Each creation() launches a new splash, so the second screen sees both new files and
        // lists two items.
        saved("a.png");
        saved("b.png");
        DOG_CreationActivity creation = creation();
        assertEquals(View.GONE, creation.noImageLayout.getVisibility());
        assertEquals(2, creation.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tappedPictureOpensFullAndSharesFromThere() throws Exception {
        File file = saved("a.png");
        DOG_CreationActivity creation = creation();
        AppFlow.tap(AppFlow.item(creation.recyclerView, 0).findViewById(R.id.imageView));
        DOG_FullImageActivity full = AppFlow.next(creation, DOG_FullImageActivity.class);
        assertEquals(file.getAbsolutePath(), full.imageUri.toString());
        assertNotNull(full.imageView.getDrawable());
        AppFlow.tap(full, R.id.lyMore);
        assertShared(full, null, file);
        AppFlow.tap(full, R.id.lyFb);
        assertEquals("Install Facebook first", ShadowToast.getTextOfLatestToast());

        // A 30 px horizontal drag moves the image matrix's X translation by exactly 30.
        float[] before = new float[9], after = new float[9];
        full.imageView.getImageMatrix().getValues(before);
        AppFlow.touch(full.imageView, MotionEvent.ACTION_DOWN, 50, 50);
        AppFlow.touch(full.imageView, MotionEvent.ACTION_MOVE, 80, 60);
        full.imageView.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        AppFlow.tap(full, R.id.layBack);
        assertTrue(full.isFinishing());
    }

    @Test
    public void savedPicturesAreSharedAndDeletedOnlyOnYes() throws Exception {
        File a = saved("a.png");
        File b = saved("b.png");
        DOG_CreationActivity creation = creation();
        // The list's order is not assumed, so the item for a.png is found by its path.
        int first = creation.imagePaths.indexOf(a.getAbsolutePath());
        View item = AppFlow.item(creation.recyclerView, first);
        AppFlow.tap(item.findViewById(R.id.imgShare));
        assertShared(creation, null, a);

        // No keeps the file; the same item view is tapped again, and Yes deletes it and the list
        // drops to one item.
        AppFlow.tap(item.findViewById(R.id.imgDelete));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        AppFlow.tap(item.findViewById(R.id.imgDelete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(1, creation.recyclerView.getAdapter().getItemCount());

        // Delete-all with Yes removes b.png and brings back the empty view.
        AppFlow.tap(creation, R.id.layDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(View.VISIBLE, creation.noImageLayout.getVisibility());
    }
}
