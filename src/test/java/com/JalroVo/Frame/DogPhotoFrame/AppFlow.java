package com.JalroVo.Frame.DogPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_CutImageActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_FrameActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_MainActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

// The user's way through the app, shared by the tests: taps, started screens and their results.
public class AppFlow {

    /**
     * Index 2 is CAMERA; one test grants it alone to make Start ask for the other two.
     */
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    public static void idle() {
        // Runs the work that clicks and results posted to the main looper, so started screens,
        // dialogs and toasts can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    // The activity that `from` started last, asserted to be of this type, started in its turn.
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails with NullPointerException when nothing was started. Only the class name is
        // compared.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that started it, so its extras and data reach
        // onCreate.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    // Hands the finished child's result back to the parent that started it for a result.
    public static void returnResult(Activity parent, Activity child) {
        // This consumes the parent's next for-result start, so the result goes back with that
        // request's code. Call it once per started child.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    // Each test has storage folders of its own, while FileProvider keeps the roots it read first for good.
    public static void forgetProviderRoots() throws Exception {
        // This reads a private field by name; if the library has no field of that name,
        // getDeclaredField throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // The app from its launcher; its AsyncTasks run their background part at once, in order.
    public static DOG_Splash splash() throws Exception {
        forgetProviderRoots();
        // Runs each task's background part on the calling thread, so its result is posted before
        // idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DOG_Splash splash = (DOG_Splash) StartApp.launch();
        idle();
        return splash;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Metastate is 0. The same time serves as both the down time and the event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // The item view at `position`, once the list has laid out room for it.
    public static View item(RecyclerView list, int position) {
        // An exact 1000x1000 layout makes the list bind the first items. A position it did not lay
        // out gives a null holder here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapItem(AdapterView<?> list, int position) {
        // No item view is passed; the id given is the position.
        list.performItemClick(null, position, position);
        idle();
    }

    // Splash Start with the permissions granted, then frame `frame` (0-based) in the grid.
    public static DOG_MainActivity editor(int frame) throws Exception {
        // All three permissions are granted before launch, so Start goes straight to the frame
        // grid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        DOG_Splash splash = splash();
        tap(splash, R.id.start);
        DOG_FrameActivity frames = next(splash, DOG_FrameActivity.class);
        tap(item(frames.recyclerView, frame).findViewById(R.id.imageView));
        return next(frames, DOG_MainActivity.class);
    }

    public static File png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Editor Image -> Gallery -> the file picked there.
    public static void pick(DOG_MainActivity editor, File photo) {
        tap(editor, R.id.menuImage);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.imgGallery));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a file uri and RESULT_OK.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    // Editor Image -> Gallery -> a picked red photo -> the crop screen, where the views `cropIds` are tapped.
    public static DOG_CutImageActivity pickPhoto(DOG_MainActivity editor, int width, int height, int... cropIds) throws Exception {
        // Every call writes over the same picked.png in the cache folder.
        pick(editor, png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), width, height, Color.RED));
        DOG_CutImageActivity crop = next(editor, DOG_CutImageActivity.class);
        for (int id : cropIds) {
            tap(crop, id);
        }
        return crop;
    }

    public static DOG_MainActivity editorWithPhoto() throws Exception {
        DOG_MainActivity editor = editor(0);
        // A 200x100 photo accepted as it is, with no rotation or ratio change.
        DOG_CutImageActivity crop = pickPhoto(editor, 200, 100, R.id.buttonDone);
        returnResult(editor, crop);
        return editor;
    }
}
