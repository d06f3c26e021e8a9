/*
 * Lets the user crop one image: the file path in the "uri" intent extra is decoded, scaled to the
 * screen and shown in a CropImageView. The ratio buttons set the crop shape, the rotate buttons
 * turn the image, and cancel finishes without a result. Done shows an interstitial ad, and once
 * the ad is hidden or fails to show, the cropped bitmap is stored in the static croppedBitmap,
 * RESULT_OK is set and the activity finishes, so the caller reads the crop from that field. Load
 * and click failures are caught and reported with a toast instead of ending the app.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.JalroVo.Frame.DogPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class DOG_CutImageActivity extends Activity implements View.OnClickListener {

    /**
     * Static so the crop can be passed back to the caller without the intent. It is written only
     * on the done path.
     */
    public static Bitmap croppedBitmap;
    public Bitmap sourceBitmap;
    public LinearLayout freeLayout;
    public LinearLayout originalLayout;
    public LinearLayout square11Layout;
    public LinearLayout ratio34Layout;
    public LinearLayout ratio43Layout;
    public LinearLayout ratio46Layout;
    public LinearLayout ratio64Layout;
    public LinearLayout ratio916Layout;
    public LinearLayout ratio169Layout;
    public LinearLayout bannerLayout;

    public ImageView rotateLeftButton;
    public ImageView rotateRightButton;

    public LinearLayout doneButton;
    public LinearLayout cancelButton;
    public CropImageView cropView;
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_cut_image);
        // Fixed to portrait, so the screen metrics used for scaling are always the portrait ones.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         bannerLayout=findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else{
            bannerLayout.setVisibility(View.GONE);
        }
        try {
            initViews();
            // decodeFile yields null for a missing or unreadable path. fitBitmapToScreen then
            // fails on getWidth, and the catch below shows a toast.
            sourceBitmap = fitBitmapToScreen(BitmapFactory.decodeFile(getIntent().getStringExtra("uri")));
            // The bitmap is set only if the view has none yet, so an image the view already holds
            // is kept.
            if (cropView.getImageBitmap() == null) {
                cropView.setImageBitmap(sourceBitmap);
            }
        } catch (Exception | Error ex) {
            Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    public final void initViews() {

        cropView = findViewById(R.id.cropImageView);

        freeLayout = findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);

        originalLayout = findViewById(R.id.lll_Original);
        originalLayout.setOnClickListener(this);

        square11Layout = findViewById(R.id.lll_1_1);
        square11Layout.setOnClickListener(this);

        ratio34Layout = findViewById(R.id.lll_3_4);
        ratio34Layout.setOnClickListener(this);

        ratio43Layout = findViewById(R.id.lll_4_3);
        ratio43Layout.setOnClickListener(this);

        ratio46Layout = findViewById(R.id.lll_4_6);
        ratio46Layout.setOnClickListener(this);

        ratio64Layout = findViewById(R.id.lll_6_4);
        ratio64Layout.setOnClickListener(this);

        ratio916Layout = findViewById(R.id.lll_9_16);
        ratio916Layout.setOnClickListener(this);

        ratio169Layout = findViewById(R.id.lll_16_9);
        ratio169Layout.setOnClickListener(this);

        // Starts in free mode, which matches the free button's choice.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        doneButton =findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);

        cancelButton =findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        rotateLeftButton =findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);

        rotateRightButton =findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.lll_1_1:
                    cropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.lll_3_4:
                    cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.lll_4_3:
                    cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.lll_free:
                    cropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.lll_Original:
                    cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.lll_9_16:
                    cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.lll_6_4:
                    // There is no built-in 6:4 or 4:6 mode in the calls used here, so these two
                    // ratios go through setCustomRatio.
                    cropView.setCustomRatio(6, 4);
                    break;
                case R.id.lll_4_6:
                    cropView.setCustomRatio(4, 6);
                    break;
                case R.id.lll_16_9:
                    cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;

                case R.id.buttonRotateLeft :
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight :
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;

                case R.id.buttonCancel :
                    finish();
                    break;

                case R.id.buttonDone :

                    // adHidden and adNotDisplayed run the same three steps, so the crop is
                    // returned whether or not the ad appears. The displayed and clicked callbacks
                    // do nothing.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            // The crop is taken only after the ad closes, from the view's current
                            // selection and rotation.
                            croppedBitmap = cropView.getCroppedBitmap();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {}

                        @Override
                        public void adClicked(Ad ad) {}

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            croppedBitmap = cropView.getCroppedBitmap();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });

                    break;
            }
        }catch (Error|Exception error){
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    // Scales the bitmap to the screen width, or to the screen height for images taller than the screen
    public Bitmap fitBitmapToScreen(Bitmap bitmap) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        float imageWidthHeightRatio = imageWidth / imageHeight;
        float imageHeightWidthRatio = imageHeight / imageWidth;
        // && binds tighter than ||, so the test reads: wider than the screen, or (not taller than
        // the screen and (width/height > 0.75 or height/width ≤ 1.5)). On a 1080×1920 screen, a
        // 2000×1000 image fits to width and becomes 1080×540. A 600×1200 image is narrower and
        // shorter than the screen with ratios 0.5 and 2, so it fits to height and becomes
        // 960×1920. A 500×500 image fits to width and is enlarged to 1080×1080.
        if (imageWidth > screenWidth || !(imageHeight > screenHeight)
                && (imageWidthHeightRatio > 0.75F || !(imageHeightWidthRatio > 1.5F))) {
            imageHeight = screenWidth * imageHeightWidthRatio;
            imageWidth = screenWidth;
        } else {
            imageWidth = screenHeight * imageWidthHeightRatio;
            imageHeight = screenHeight;
        }
        // The float sizes are truncated to int, and filtering is off.
        return Bitmap.createScaledBitmap(bitmap, (int) imageWidth, (int) imageHeight, false);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
}
