/*
 * Final screen after an image is saved: it shows the saved path and a preview, and offers rating,
 * return to the splash screen, and sharing. The path comes from the static AppState.imagePath.
 * onCreate copies it into a field for display, while shareImage reads AppState again each time it
 * shares. Share buttons go through shareToApp, then shareIfInstalled, then shareImage, the same
 * way as the full-image screen. That screen first turns a Uri into a path, but this one builds the
 * FileProvider Uri straight from the stored path. The ad object follows back, pause and resume.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JalroVo.Frame.DogPhotoFrame.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

import lal.adhish.gifprogressbar.GifView;

import unnamed.AppState;

public class DOG_ShareActivity extends Activity {

    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Set in onCreate and used for the path label and the preview. Sharing does not read it.
     */
    public String imagePath;
    public LinearLayout bannerLayout;
    public ImageView previewImage;
    public TextView pathText;

    /**
     * A static helper that the rating gif's click listener calls with the enclosing activity.
     */
    public static void rateApp(DOG_ShareActivity activity) {
        activity.openMarket();
    }

    // Shares the image to the given app if it is installed.
    public boolean shareIfInstalled(String packageName) {
        // A missing package throws NameNotFoundException, so a false result means shareImage never
        // ran and the caller should show a toast.
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            shareImage(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void openMarket() {
        // The market: scheme asks a store app to open this app's own listing, found through
        // getPackageName().
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as available. It is used once in onCreate.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final void shareImage(String packageName) {
        String msgtext = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // AppState.imagePath is read at share time. A change to it after onCreate would share a
        // different file than the one previewed. The authority and file must fit a FileProvider
        // configured for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(AppState.imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // An empty package name leaves the target open to any app that accepts the intent.
        if (!packageName.equals("")) {
            intent.setPackage(packageName);
        }
        // This grants the receiving app read access to the content Uri placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + msgtext);
        startActivity(intent);
    }

    /**
     * Maps a button code to a package: codes 1 to 5 and 7 check that the app is installed, and
     * code 6 shares without a target. For example, lyInsta passes 2, which checks the second
     * package and shows a toast if it is missing. Any other code does nothing.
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
        // The ad handles the back event before the default finish.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_share);
        bannerLayout = findViewById(R.id.baannnerbottom);
        // The banner is shown only if a network existed when the screen was created.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        pathText = findViewById(R.id.pathshare);
        imagePath = AppState.imagePath;
        // The raw stored path is shown so the user can find the saved file.
        pathText.setText("Your Path :- " + imagePath);
        previewImage = findViewById(R.id.shareImg);
        // The plain file path is parsed as a Uri for the preview. This assumes AppState.imagePath
        // was set before the activity started.
        previewImage.setImageURI(Uri.parse(imagePath));
        GifView rateGif = findViewById(R.id.gifView);
        // An animated star drawable acts as the rating button.
        rateGif.setImageResource(R.drawable.dog_star2);
        rateGif.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    DOG_ShareActivity.rateApp(DOG_ShareActivity.this);
                }
            });
        findViewById(R.id.backPress).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        findViewById(R.id.lyHome).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing splash instance forward and
                    // removes the activities above it. finish then also closes this screen.
                    Intent intent = new Intent(getApplicationContext(), DOG_Splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        // Share buttons pass codes 1, 2, 3, 7 and 6 to shareToApp.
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
        startAppAd.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        startAppAd.onResume();}
}
