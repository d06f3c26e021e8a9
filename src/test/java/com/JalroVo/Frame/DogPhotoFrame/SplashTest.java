/*
 * Launches the app as the launcher does, checks that the splash opens with its banner area and
 * Start button visible under the default network state, then removes the active network and
 * launches again. The banner's visibility is read from a newly built splash, so the second check
 * needs a second launch.
 */
package com.JalroVo.Frame.DogPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Ui.DOG_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app opens on the splash from the launcher intent; its banner area follows the network.
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherOpensSplashWithBannerOnlyOnNetwork() throws Exception {
        DOG_Splash online = AppFlow.splash();
        assertEquals(View.VISIBLE, online.bannerLayout.getVisibility());
        assertEquals(View.VISIBLE, online.findViewById(R.id.start).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, AppFlow.splash().bannerLayout.getVisibility());
    }
}
