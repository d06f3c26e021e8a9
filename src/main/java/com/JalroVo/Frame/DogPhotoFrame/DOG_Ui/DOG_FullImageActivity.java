/*
 * Shows one image full screen in a zoomable view and lets the user send it to other apps. onCreate
 * takes the image Uri from the static AppState, shows it, and wires each share button to
 * shareToApp with a fixed code. shareToApp maps that code to a target package, shareIfInstalled
 * confirms the package exists, and shareImage builds and starts the send intent. shareImage turns
 * the Uri into a file path and wraps it in a FileProvider content Uri that the receiving app is
 * allowed to read. The ad object is told about back, pause and resume so it follows this
 * activity's lifecycle.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Util.DOG_TouchImageView;
import com.JalroVo.Frame.DogPhotoFrame.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

import unnamed.AppState;

public class DOG_FullImageActivity extends Activity {

    public Intent shareIntent;
    public DOG_TouchImageView imageView;
    /**
     * Copied from AppState.imageUri in onCreate and read again by shareImage, so sharing works on
     * whatever image was displayed when the screen was created.
     */
    public Uri imageUri;
    /**
     * Built while the activity is constructed, before onCreate, with this activity as its context.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    public LinearLayout bannerLayout;

    // Shares the image to the given app if it is installed.
    public boolean shareIfInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is absent, so shareImage is
        // reached only for an installed app. The false result lets shareToApp show an install
        // toast instead.
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            shareImage(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the media DATA column from the first row of the resolver query. When the query returns
     * no cursor, it falls back to the Uri's own path.
     */
    public final String getPathFromUri(Uri uri) {
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String res = cursor.getString(idx);
            // The cursor is closed before returning so each call releases its query.
            cursor.close();
            return res;
        }
    }

    /**
     * A network that is still connecting counts as available. onCreate uses this once to decide
     * whether the banner is visible.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final void shareImage(String packageName) {
        // The file is rebuilt from imageUri on every share. A path that cannot be resolved fails
        // here, before any intent is built.
        File imageFile = new File(getPathFromUri(imageUri));

        // A store link to this app's own listing, sent as text beside the image.
        String msgtext = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The authority is the app package plus a fixed suffix. It must match a FileProvider
        // declared for the app, and the file must lie inside that provider's configured paths, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // An empty name leaves the intent unaddressed, so the system can offer every app that
        // accepts it. Any other name limits delivery to that one package.
        if (!packageName.equals("")) {
            intent.setPackage(packageName);
        }
        // Without this grant the receiving app could not open the content Uri placed in
        // EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + msgtext);
        startActivity(intent);
    }

    /**
     * Codes 1 to 5 and 7 each name one target package and show a toast when it is missing. Code 6
     * skips the check and shares to any app. For example, the lyMore button passes 6, which calls
     * shareImage(""). An unknown code falls through the switch and does nothing.
     */
    public void shareToApp(int id) {
        switch (id) {
            case 1:
                if (!shareIfInstalled("com.whatsapp")) {
                    Toast.makeText(this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!shareIfInstalled("com.instagram.android")) {
                    Toast.makeText(this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!shareIfInstalled("com.facebook.katana")) {
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (!shareIfInstalled("com.facebook.orca")) {
                    Toast.makeText(this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (!shareIfInstalled("com.bsb.hike")) {
                    Toast.makeText(this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                shareImage("");
                break;
            case 7:
                if (!shareIfInstalled("com.twitter.android")) {
                    Toast.makeText(this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override public void onBackPressed() {
        // The ad gets the back event first, then the default behaviour finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_full_image);
        bannerLayout = findViewById(R.id.baannnerbottom);
        // Checked only once at creation, so the banner does not change if connectivity changes
        // later.
        if(isNetworkAvailable()){
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else{
            bannerLayout.setVisibility(View.GONE);
        }
        imageView = findViewById(R.id.imgFull);
        // The screen shows whatever AppState.imageUri holds when onCreate runs. That static value
        // has to be set before this activity starts.
        imageUri = AppState.imageUri;
        imageView.setImageURI(imageUri);
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Each button passes the code that shareToApp maps to its target.
        findViewById(R.id.lyWhatsapp).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    shareToApp(1);
                }
            });
        findViewById(R.id.lyInsta).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    shareToApp(2);
                }
            });
        findViewById(R.id.lyFb).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    shareToApp(3);
                }
            });
        findViewById(R.id.lyTwitter).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    shareToApp(7);
                }
            });
        findViewById(R.id.lyMore).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    shareToApp(6);
                }
            });
    }

    @Override public void onPause() {
        super.onPause();
        // Forwarded after the framework call so the ad pauses together with the activity.
        startAppAd.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        startAppAd.onResume();}
}
