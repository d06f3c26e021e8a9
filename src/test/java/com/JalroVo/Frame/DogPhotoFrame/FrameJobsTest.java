/*
 * Robolectric tests that drive the app through AppFlow from the splash to the frame grid and into
 * the editor. They cover the permission request made from the Start button, the twelve-item grid,
 * the editor showing the chosen frame, and the frame strip's toggle and its handling of back. Each
 * test launches a fresh splash, so no screen state is shared between them.
 */
package com.JalroVo.Frame.DogPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_FrameActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_MainActivity;
import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// From the splash to the frame grid, into the editor with a frame, and changing it there.
@RunWith(RobolectricTestRunner.class)
public class FrameJobsTest {

    /**
     * Frames are compared by the drawable resource id recorded by Robolectric's shadow, not by
     * pixels.
     */
    public static int shownResource(DOG_MainActivity editor) {
        return shadowOf(editor.photoView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startAsksForMissingPermissionsThenShowsTheTwelveFrames() throws Exception {
        // Only the camera permission (index 2) is granted, so Start has to ask for the two storage
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppFlow.PERMISSIONS[2]);
        DOG_Splash splash = AppFlow.splash();
        AppFlow.tap(splash, R.id.start);
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Request code 10 with -1 (denied) for both, then 0 (granted) for just one: in both cases
        // the splash starts nothing.
        splash.onRequestPermissionsResult(10, new String[2], new int[]{-1, -1});
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.onRequestPermissionsResult(10, new String[2], new int[]{0, -1});
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only when both results are 0 (granted) does the frame grid open.
        splash.onRequestPermissionsResult(10, new String[2], new int[]{0, 0});
        DOG_FrameActivity frames = AppFlow.next(splash, DOG_FrameActivity.class);
        RecyclerView grid = frames.recyclerView;
        assertEquals(12, grid.getAdapter().getItemCount());
        // Grid positions are 0-based while the thumbnail names count from 1: position 1 shows
        // dog_thumb2.
        assertEquals(R.drawable.dog_thumb2, shadowOf(((android.widget.ImageView) AppFlow.item(grid, 1)
                .findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        AppFlow.tap(frames, R.id.backPress);
        assertTrue(frames.isFinishing());
    }

    @Test
    public void chosenFrameIsShownAndMarkedInTheStrip() throws Exception {
        DOG_MainActivity editor = AppFlow.editor(2);
        // Grid item 2 opens the editor with dog_frame3, the same 0-based-to-1-based shift.
        assertEquals(R.drawable.dog_frame3, shownResource(editor));
        AppFlow.tap(editor, R.id.menuFrame);
        // The strip marks only the frame chosen in the grid: item 2 is selected and item 0 is not.
        assertEquals(View.VISIBLE, AppFlow.item(editor.frameList, 2).findViewById(R.id.imageViewSelected).getVisibility());
        assertEquals(View.GONE, AppFlow.item(editor.frameList, 0).findViewById(R.id.imageViewSelected).getVisibility());
    }

    @Test
    public void frameStripChangesTheFrameAndBackClosesItFirst() throws Exception {
        DOG_MainActivity editor = AppFlow.editor(0);
        AppFlow.tap(editor, R.id.menuFrame);
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
        AppFlow.tap(AppFlow.item(editor.frameList, 4).findViewById(R.id.imageView));
        assertEquals(R.drawable.dog_frame5, shownResource(editor));
        AppFlow.tap(editor, R.id.menuFrame);
        assertEquals(View.GONE, editor.frameList.getVisibility());

        // Back with the strip open closes the strip and leaves the editor running; only the second
        // back finishes it.
        AppFlow.tap(editor, R.id.menuFrame);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.frameList.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
