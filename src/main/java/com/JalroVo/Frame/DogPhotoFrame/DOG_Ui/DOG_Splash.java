/*
 * Entry screen: it starts the ad SDK, shows a banner when online, and offers start, creations and
 * rate buttons. Start and creations record the chosen destination in launchTarget, then ask for
 * the permissions that are still missing. Once every permission is granted, either at once or
 * later in onRequestPermissionsResult, openNextScreen shows an interstitial ad. It opens the
 * chosen activity when the ad closes or fails to show. launchTarget is the state shared between
 * the button click and that later callback.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.JalroVo.Frame.DogPhotoFrame.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class DOG_Splash extends Activity {

    /**
     * Each permission is checked on every tap, and only those not yet granted are requested.
     */
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * 0 opens the frame editor and 1 opens the creations screen. It is set by the button clicks
     * and read only after the permissions are confirmed.
     */
    public int launchTarget = 0;
    public StartAppAd startAppAd = new StartAppAd(this);
    public LinearLayout bannerLayout;

    public static void rateApp(DOG_Splash splash) {
        splash.openMarket();
    }

    /**
     * Builds the list of missing permissions. For example, if the two storage permissions are
     * granted but the camera is not, only the camera permission is requested. With nothing
     * missing, it goes straight to openNextScreen.
     */
    public void requestPermissions() {
        List<String> permsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permsToRequest.add(permission);
            }
        }
        if (!permsToRequest.isEmpty()) {
            // Request code 10 is the value that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, permsToRequest.toArray(new String[permsToRequest.size()]), 10);
        } else {
            openNextScreen();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // The result starts true only when some results came back, so an empty array
                // counts as not granted. For example, [GRANTED, DENIED] ends false and nothing
                // opens, so the user has to tap again.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    allGranted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    openNextScreen();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void openMarket() {
        // Opens this app's own store listing through the market: scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available. It is used once in onCreate.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Each branch starts the same activity from both adHidden and adNotDisplayed, so navigation
     * happens whether or not the ad appears. The splash screen is not finished, so it stays in the
     * back stack.
     */
    public final void openNextScreen() {
        switch (launchTarget) {
            case 0:
                startAppAd.showAd(new AdDisplayListener() {

                    @Override public void adHidden(Ad ad) {
                        startActivity(new Intent(getApplicationContext(), DOG_FrameActivity.class));

                    }

                    @Override public void adDisplayed(Ad ad) {
                    }
                    @Override public void adClicked(Ad ad) {
                    }
                    @Override public void adNotDisplayed(Ad ad) {
                        startActivity(new Intent(getApplicationContext(), DOG_FrameActivity.class));

                    }
                });
                break;
            case 1:
                startAppAd.showAd(new AdDisplayListener() {

                    @Override public void adHidden(Ad ad) {
                        startActivity(new Intent(getApplicationContext(), DOG_CreationActivity.class));

                    }

                    @Override public void adDisplayed(Ad ad) {
                    }
                    @Override public void adClicked(Ad ad) {
                    }
                    @Override public void adNotDisplayed(Ad ad) {
                        startActivity(new Intent(getApplicationContext(), DOG_CreationActivity.class));

                    }
                });
                break;
        }
    }


    @Override public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_splash);
        // The SDK is initialised here, before any StartAppAd call made by this or later screens.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        bannerLayout = findViewById(R.id.baannnerbottom);
        // The banner is visible only if a network existed at creation.
        if(isNetworkAvailable()){
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else{
            bannerLayout.setVisibility(View.GONE);
        }

        // launchTarget must be set before requestPermissions, because the grant path can run
        // openNextScreen immediately.
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    launchTarget = 0;
                    requestPermissions();
                }
            });
        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    launchTarget = 1;
                    requestPermissions();
                }
            });
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    DOG_Splash.rateApp(DOG_Splash.this);
                }
            });
    }

    @Override public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * The resume call is forwarded after the framework call so the ad follows the activity.
     */
    @Override public void onResume() {
        super.onResume();
        startAppAd.onResume();}
}
