/*
 * Runs the main editing screen, where the user picks a photo, crops it, lays a frame over it,
 * applies a colour filter and adds image stickers and styled text. A photo comes in from the
 * gallery or the camera through tempPhotoFile, goes to DOG_CutImageActivity, and returns as a
 * bitmap in a new PhotoEditView, with request codes 2, 3, 4 and 100 tying each launched activity
 * to its branch in onActivityResult. Toolbar click handlers share one set of panels and lists and
 * hide the others before showing their own. Most editing actions first check that a cropped bitmap
 * exists. SaveImageTask captures the content root's drawing cache to a PNG, adds it to the media
 * index and opens the share screen; onResume clears the sticker view's saving flag that clickSave
 * sets.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DogPhotoFrame.DOG_Comman.DOG_HorizontalListView;
import com.JalroVo.Frame.DogPhotoFrame.DOG_StickerAll.DOG_StickerView;
import com.JalroVo.Frame.DogPhotoFrame.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppState;
import unnamed.CameraUris;
import unnamed.ColorAdapter;
import unnamed.FilterEffects;
import unnamed.FontAdapter;
import unnamed.FrameItem;
import unnamed.PhotoEditView;
import unnamed.StickerItem;
import unnamed.TemplateAdapter;
import unnamed.TextOverlay;

/**
 * Activity behind the editor screen; its inner adapters read the activity's frame list, filter
 * count and image views directly.
 */
public class DOG_MainActivity extends Activity {
    public DOG_HorizontalListView fontList;
    public LinearLayout fontPanel;
    public ColorAdapter colorAdapter;
    public LinearLayout colorPanel;
    public LinearLayout textLayout;
    public RelativeLayout contentRoot;
    public LinearLayout sizePanel;
    public SeekBar sizeSeekBar;
    public DOG_HorizontalListView colorList;
    /**
     * Typeface last applied to the text overlay, loaded from assets by file name in fontFiles.
     */
    public Typeface currentTypeface;
    /**
     * Text sticker that the colour, size and font controls act on; it is replaced by a new overlay
     * each time text is entered, so the controls affect only the latest one.
     */
    public TextOverlay textOverlay;
    public RecyclerView frameList;
    public RecyclerView filterList;
    public ImageView photoView;
    /**
     * Holds a full copy of the cropped bitmap; filters are drawn on this view and its drawing
     * cache is passed to filterView.
     */
    public ImageView filterImage;
    public RelativeLayout imageContainer;
    /**
     * Edit view built around the cropped bitmap; it is recreated, and the container emptied, on
     * every crop result.
     */
    public PhotoEditView filterView;
    public Animation slideAnimation;

    /**
     * Twelve entries built in onCreate, each pairing a full frame drawable with its thumbnail;
     * list position matches adapter position.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    /**
     * Only its size is read, by FilterAdapter.getItemCount, so its 18 entries set how many filter
     * rows appear.
     */
    public ArrayList<Integer> filterIcons = new ArrayList<>();
    /**
     * One file is shared by the gallery copy, the camera output and the crop screen's input path.
     */
    public File tempPhotoFile;
    /**
     * Stays null until a crop result arrives; clickFilter, clickSave, clickText and clickSticker
     * refuse to run while it is null.
     */
    public Bitmap selectedBitmap = null;

    public DOG_StickerView stickerView;
    /**
     * Null until the text screen returns; the colour, font and size buttons show a toast and stop
     * while it is null.
     */
    public String enteredText;
    /**
     * Asset file names indexed by font-list position; index 0 is the default typeface for new
     * text.
     */
    public String[] fontFiles = {"font1.ttf", "font2.ttf", "font3.ttf",
            "font4.ttf", "font5.ttf", "font6.TTF", "font7.ttf",
            "font8.ttf", "font9.ttf", "font10.TTF", "font11.ttf",
            "font12.ttf", "font13.ttf", "font14.TTF", "font15.ttf",
            "font16.TTF", "font17.ttf", "font18.ttf"};

    /**
     * Set from the colour list; new text overlays still start white.
     */
    public int selectedColor = Color.WHITE;

    public LinearLayout stickerPanel;
    public ImageView firstMenuIcon;
    public ImageView secondMenuIcon;
    public ImageView thirdMenuIcon;
    public ImageView fourthMenuIcon;

    public LinearLayout stickerTemplatePanel;
    public DOG_HorizontalListView templateList;
    public TemplateAdapter templateAdapter;

    /**
     * Drawable ids for the four sticker sets, refilled by loadStickerLists before each set is
     * shown.
     */
    public ArrayList<Integer> emojiIds = new ArrayList<>();
    public ArrayList<Integer> bubbleIds = new ArrayList<>();
    public ArrayList<Integer> glassIds = new ArrayList<>();
    public ArrayList<Integer> heartIds = new ArrayList<>();

    /**
     * Creates a StartAppAd bound to this activity and keeps no reference to it.
     */
    public DOG_MainActivity() {
        new StartAppAd(this);
    }

    /**
     * Binds views, fills the frame and filter lists, chooses the temp photo location and wires the
     * text, colour and sticker controls. The frame shown first comes from AppState.frameResId, and
     * the frame list marks AppState.frameIndex as selected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_main);

        // Sticker View
        stickerView = findViewById(R.id.stickerView);

        // Other Elements
        textLayout = findViewById(R.id.textlay);
        contentRoot = findViewById(R.id.rl_content_root);
        photoView = findViewById(R.id.imageView);
        filterImage = findViewById(R.id.filterImg);
        imageContainer = findViewById(R.id.relImage);

        // Frame & Filter Lists
        frameList = findViewById(R.id.recyclerViewFrame);
        filterList = findViewById(R.id.recyclerViewFilter);

        // Both strips scroll sideways without reversing, so item 0 sits at the left.
        frameList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        filterList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        // Load Frames
        frameItems.clear();
        // Resolves resources by name, from dog_frame1 and dog_thumb1 up to index 12; getIdentifier
        // returns 0 for a name that does not exist.
        for (int i = 1; i <= 12; i++) {
            int frameRes = getResources().getIdentifier("dog_frame" + i, "drawable", getPackageName());
            int thumbRes = getResources().getIdentifier("dog_thumb" + i, "drawable", getPackageName());
            frameItems.add(new FrameItem(frameRes, thumbRes));
        }

        // Starts with the frame stored in AppState marked as chosen.
        FrameAdapter frameAdapter = new FrameAdapter(AppState.frameIndex);
        frameList.setAdapter(frameAdapter);

        // Load Filter Icons
        filterIcons.clear();
        // Adds 18 identical placeholder ids, which gives the filter strip 18 rows, positions 0 to
        // 17.
        for (int i = 0; i < 18; i++) {
            filterIcons.add(R.mipmap.ic_launcher);
        }

        FilterAdapter filterAdapter = new FilterAdapter();
        filterList.setAdapter(filterAdapter);

        // Temp Photo File
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Uses the external storage root when it is mounted and the app's private files
            // directory otherwise.
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        photoView.setImageResource(AppState.frameResId);

        // Size panel
        sizePanel = findViewById(R.id.ll_size);
        sizeSeekBar = findViewById(R.id.seek_size);

        // Font panel
        fontPanel = findViewById(R.id.lltemplete3);

        // Color panel
        colorPanel = findViewById(R.id.lltemplete4);
        colorList = findViewById(R.id.templetelist);

        // setupTextControls runs first because it creates the initial textOverlay that the seek
        // bar and colour listeners write to before any text is entered.
        setupTextControls();
        setupSizeSeekBar();
        setupColorList();

        // Sticker panel setup
        showEmojiTemplates();

        // showEmojiTemplates above runs before these lookups because it finds the template list
        // itself; the emoji set is the one shown first.
        stickerPanel = findViewById(R.id.sticklay);
        firstMenuIcon = findViewById(R.id.first);
        secondMenuIcon = findViewById(R.id.second);
        thirdMenuIcon = findViewById(R.id.third);
        fourthMenuIcon = findViewById(R.id.fourth);

        stickerTemplatePanel = findViewById(R.id.lltemplete2);

        // Each menu icon opens the template panel and swaps in its own sticker set: first emoji,
        // second bubble, third glass, fourth heart.
        firstMenuIcon.setOnClickListener(v -> {
            showEmojiTemplates();
            stickerTemplatePanel.setVisibility(View.VISIBLE);
        });
        secondMenuIcon.setOnClickListener(v -> {
            stickerTemplatePanel.setVisibility(View.VISIBLE);
            showBubbleTemplates();
        });

        thirdMenuIcon.setOnClickListener(v -> {
            stickerTemplatePanel.setVisibility(View.VISIBLE);
            showGlassTemplates();
        });
        fourthMenuIcon.setOnClickListener(v -> {
            stickerTemplatePanel.setVisibility(View.VISIBLE);
            showHeartTemplates();
        });


    }

    /**
     * Sends each finished child activity to its branch by request code: 2 gallery, 3 camera, 4
     * crop and 100 text entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child activity leaves every field as it was.
        if (resultCode != RESULT_OK) return;

        // Request codes without a case here are ignored.
        switch (requestCode) {

            // ******************************* 1. Gallery Result *******************************
            case 2:
                // Copies the picked content into tempPhotoFile so the crop screen always reads
                // from one file path; try-with-resources closes both streams, and any failure
                // shows a toast instead of opening the crop screen.
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(tempPhotoFile)) {
                    copyStream(in, out);
                    openCutImage();
                } catch (Exception e) {
                    Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show();
                }
                break;

            // ******************************* 2. Camera Result *******************************
            case 3:
                // The camera app has already written into tempPhotoFile through EXTRA_OUTPUT, so
                // cropping can start at once.
                openCutImage();
                break;

            // ******************************* 3. After Cropping *******************************
            case 4:
                // The crop screen hands its bitmap over through a static field; when that field is
                // null, the current picture is kept.
                if (DOG_CutImageActivity.croppedBitmap != null) {
                    selectedBitmap = DOG_CutImageActivity.croppedBitmap;
                    filterImage.setImageBitmap(selectedBitmap);
                    imageContainer.removeAllViews();
                    // Removing the old views first keeps one PhotoEditView in the container after
                    // repeated crops.
                    filterView = new PhotoEditView(this, selectedBitmap);
                    imageContainer.addView(filterView);
                }

                break;

            // ******************************* 4. Text Result *******************************
            case 100:
                // Non-null text here unlocks the colour, font and size buttons.
                enteredText = data.getStringExtra("text");

                // New text always starts with the first font in fontFiles, whatever was last
                // picked in the font list.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[0]);

                // Replaces the overlay made in setupTextControls, so later colour, size and font
                // changes go to this newest text.
                textOverlay = new TextOverlay(this);
                textOverlay.setText(enteredText);
                textOverlay.setTextColor(Color.WHITE);
                textOverlay.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                textOverlay.setTypeface(currentTypeface);
                textOverlay.resizeText();

                // Each text result adds another sticker; earlier text stickers stay on the canvas.
                stickerView.addSticker(textOverlay);
                break;
        }
    }

    /**
     * Back first closes an open frame strip, then an open filter strip, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (frameList.getVisibility() == View.VISIBLE) {
            frameList.setVisibility(View.GONE);
        } else if (filterList.getVisibility() == View.VISIBLE) {
            filterList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Records the temp photo path in AppState and passes the same path as the "uri" extra; the
     * result returns with code 4.
     */
    public final void openCutImage() {
        AppState.tempPhotoPath = tempPhotoFile.getAbsolutePath();
        Intent intent = new Intent(getApplicationContext(), DOG_CutImageActivity.class);
        intent.putExtra("uri", AppState.tempPhotoPath);
        startActivityForResult(intent, 4);
    }

    /**
     * Hides every panel and strip before showing the source-picker dialog, so no panel stays open
     * behind it.
     */
    public void clickImage(View view) {
        stickerTemplatePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        textLayout.setVisibility(View.GONE);

        filterList.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);

        showImageDialog();
    }

    /**
     * Hides the text and sticker panels and toggles the frame strip; frames can be changed before
     * any photo is picked.
     */
    public void clickFrame(View view) {
        stickerTemplatePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        // Slides the strip in when hidden and hides it when shown, so a second tap closes it.
        if (frameList.getVisibility() == View.GONE) {
            slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dog_right_to_left);
            frameList.setVisibility(View.VISIBLE);
            frameList.startAnimation(slideAnimation);
        } else {
            frameList.setVisibility(View.GONE);
        }

        // Hiding the filter strip means the frame and filter strips are never open together.
        filterList.setVisibility(View.GONE);
    }

    /**
     * Toggles the filter strip like clickFrame does, but only after a photo has been cropped,
     * since filters draw on the cropped copy in filterImage.
     */
    public void clickFilter(View view) {
        stickerTemplatePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        // Panels are already hidden at this point, so a refused tap still closes them.
        if (selectedBitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
            return;
        }

        if (filterList.getVisibility() == View.GONE) {
            slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dog_right_to_left);
            filterList.setVisibility(View.VISIBLE);
            filterList.startAnimation(slideAnimation);
        } else {
            filterList.setVisibility(View.GONE);
        }

        frameList.setVisibility(View.GONE);

    }

    /**
     * Asks a camera app to save its photo to a file that this app exposes through FileProvider,
     * then waits for result code 3.
     */
    public final void startCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // With storage mounted the shared file is tempPhotoFile; otherwise the file path comes
            // from resolving CameraUris.captureUri.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(),
                                getApplicationContext().getPackageName() + ".my.package.name.provider",
                                tempPhotoFile));

            } else {
                // The authority is the app's package name plus a fixed suffix and has to match a
                // provider declared for this app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,

                        FileProvider.getUriForFile(getApplicationContext(),
                                getApplicationContext().getPackageName() + ".my.package.name.provider",
                                new File(getRealPathFromUri(CameraUris.captureUri))));
            }

            // Launch happens inside the try so a device with no camera app gets a toast instead of
            // a crash.
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the file path stored in the media DATA column for a content Uri; returns null when
     * the resolver gives no cursor.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads the first row only; a Uri matches at most one media row.
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    /**
     * Saving needs a cropped photo; it closes every panel and strip and then captures the screen
     * in a background task.
     */
    public void clickSave(View view) {

        if (selectedBitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
            return;
        }
        stickerTemplatePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);

        filterList.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        // The flag stays set until onResume clears it, which happens after the share screen is
        // closed.
        stickerView.setSaving(true);

        new SaveImageTask().execute();

    }

    /**
     * Opens the text toolbar after closing the sticker panels and both strips; it needs a cropped
     * photo first.
     */
    public void clickText(View view) {
        if (selectedBitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
            return;
        }
        filterList.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);
        stickerTemplatePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a full-screen translucent dialog offering gallery, camera or cancel; it closes only
     * through those buttons.
     */
    public void showImageDialog() {
        final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // With cancelling off, back presses and outside taps leave the dialog open.
        mDialog.setCancelable(false);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        mDialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        mDialog.setContentView(R.layout.dog_dialog_image);

        // Transparent status bar and top gravity apply from Lollipop on; older versions skip these
        // calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            mDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }

        mDialog.findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The gallery and camera buttons launch their activity before dismissing, so the result
        // still returns to this activity.
        mDialog.findViewById(R.id.imgGallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startGalleryIntent();
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.imgCamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startCameraIntent();
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Opens a picker for any image type; the chosen Uri comes back under request code 2.
     */
    public final void startGalleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Copies the rest of the input to the output in 1024-byte chunks and closes neither stream; a
     * 2500-byte input takes reads of 1024, 1024 and 452.
     */
    public void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        // read returns -1 at end of stream; a shorter read writes only the bytes it returned.
        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Writes the composed screen to a PNG off the UI thread, with a blocking progress dialog shown
     * the whole time.
     */
    public class SaveImageTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;

        /**
         * Runs on the UI thread, so the drawing cache is built here before the background step
         * reads it.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(DOG_MainActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Builds the bitmap of the whole content root, with photo, frame and stickers, that
            // doInBackground saves.
            contentRoot.buildDrawingCache();
        }

        /**
         * Returns the saved file, or null when writing fails, which onPostExecute turns into a
         * toast.
         */
        @Override
        public File doInBackground(File... params) {
            Bitmap bitmapToSave = contentRoot.getDrawingCache();
            String folderPath = Environment.getExternalStorageDirectory().toString() + File.separator
                    + getResources().getString(R.string.app_name) + File.separator;
            // Names the file from the current time down to the second, in yyyyMMdd_HHmmss form
            // with a .png extension.
            String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
            File imageFile = new File(folderPath, imageName);

            File folder = new File(folderPath);
            // mkdir makes only the last folder, under the storage root; if it fails, opening the
            // stream throws and null is returned.
            if (!folder.exists()) {
                folder.mkdir();
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();

            } catch (Exception e) {
                return null;
            }
            // The saved path is kept in AppState only after the write succeeded.
            AppState.imagePath = imageFile.getAbsolutePath();
            return imageFile;
        }

        /**
         * Back on the UI thread it closes the dialog and frees the cached bitmap, then on success
         * indexes the file and opens the share screen.
         */
        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            // Drops the capture bitmap on both success and failure.
            contentRoot.setDrawingCacheEnabled(false);
            contentRoot.destroyDrawingCache();
            if (file == null) {
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Registers the new file with the media scanner so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // Opens the share screen whether or not the scan has finished.
            startActivity(new Intent(getApplicationContext(), DOG_ShareActivity.class));

        }
    }

    /**
     * Fills the colour list from buildColorList; a tap marks the swatch and recolours the current
     * text overlay.
     */
    public void setupColorList() {
        ArrayList<Integer> list = buildColorList();
        colorAdapter = new ColorAdapter(DOG_MainActivity.this, list);
        colorList.setAdapter(colorAdapter);

        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long id) {
                colorAdapter.setSelectedPosition(selectedIndex);
                colorAdapter.notifyDataSetChanged();

                // Takes the colour from the adapter item at the tapped position, so list order and
                // colour always match.
                selectedColor = (Integer) parent.getItemAtPosition(selectedIndex);
                textOverlay.setTextColor(selectedColor);
                stickerView.invalidate();
            }
        });
    }

    /**
     * Maps seek bar progress straight to text size, so a progress of 40 sets size 40.
     */
    public final void setupSizeSeekBar() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reacts to every change, including ones not made by the user, and redraws the
                // sticker view.
                textOverlay.setTextSize(progress);
                stickerView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Wires the text toolbar: back closes its panels, add opens the text screen, and colour, font
     * and size each open their own panel and close the other two.
     */
    public final void setupTextControls() {
        fontList = findViewById(R.id.templetelist3);
        // A placeholder overlay so the colour, size and font listeners have an object to change
        // before any text is entered.
        textOverlay = new TextOverlay(this);

        findViewById(R.id.txtback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sizePanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.addtext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DOG_MainActivity.this, DOG_TextActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        findViewById(R.id.txtcolor).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blocks the colour panel until text exists; the font and size buttons below do
                // the same check.
                if (enteredText == null) {
                    Toast.makeText(DOG_MainActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                sizePanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dog_right_to_left);
                colorPanel.setVisibility(View.VISIBLE);
                colorPanel.startAnimation(slideAnimation);
            }
        });

        findViewById(R.id.font).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (enteredText == null) {
                    Toast.makeText(DOG_MainActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                sizePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dog_right_to_left);
                fontPanel.setVisibility(View.VISIBLE);
                fontPanel.startAnimation(slideAnimation);
            }
        });

        // The font adapter gets the same array, so row positions match fontFiles indexes.
        fontList.setAdapter(new FontAdapter(this, fontFiles));
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the asset on each tap, which creates a new Typeface each time.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textOverlay.setTypeface(currentTypeface);
                stickerView.invalidate();
            }
        });

        findViewById(R.id.fontsize).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (enteredText == null) {
                    Toast.makeText(DOG_MainActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dog_right_to_left);
                sizePanel.setVisibility(View.VISIBLE);
                sizePanel.startAnimation(slideAnimation);
            }
        });
    }

    /**
     * Builds a fully opaque colour from hue in degrees and saturation and value from 0 to 1;
     * hsvColor(120, 1, 1) gives pure green.
     */
    public static int hsvColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Returns 125 swatches in list order: 19 full hues, 57 lighter tints, 38 darker shades and 11
     * greys.
     */
    public static ArrayList<Integer> buildColorList() {
        ArrayList<Integer> colors = new ArrayList<>();

        // Hue runs 0, 20 through 360, which is 19 steps; hue 360 comes out as the same red as hue
        // 0.
        for (int h = 0; h <= 360; h += 20) {
            colors.add(hsvColor(h, 1, 1));
        }

        // Saturation 0.25, 0.5 and 0.75 at full value gives three pastel tints per hue, 57 in all.
        for (int h = 0; h <= 360; h += 20) {
            colors.add(hsvColor(h, 0.25f, 1));
            colors.add(hsvColor(h, 0.5f, 1));
            colors.add(hsvColor(h, 0.75f, 1));
        }

        // Full saturation at value 0.5 and 0.75 gives two darker shades per hue, 38 in all.
        for (int i = 0; i <= 360; i += 20) {
            colors.add(hsvColor(i, 1, 0.5f));
            colors.add(hsvColor(i, 1, 0.75f));
        }

        // Zero saturation with value 0, 0.1 through 1.0 runs from black to white in 11 steps; v =
        // 5 gives mid-grey 0.5.
        for (int v = 0; v <= 10; v++) {
            colors.add(hsvColor(0, 0, v / 10f));
        }

        return colors;
    }

    /**
     * Lists one preview per filter position; a tap applies that filter to the full image and sends
     * the result to the edit view.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        /**
         * -1 means no filter row shows the selected mark.
         */
        public int selectedPosition = -1;

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            public ImageView filterImage;
            public ImageView selectedMark;

            public FilterViewHolder(View view) {
                super(view);
                filterImage = view.findViewById(R.id.img);
                selectedMark = view.findViewById(R.id.imageViewSelected);
            }
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dog_adapter_filter, parent, false);
            return new FilterViewHolder(v);
        }

        /**
         * Each row loads the same base drawable and then applies its own position's filter, so the
         * thumbnail previews that filter.
         */
        @Override
        public void onBindViewHolder(FilterViewHolder holder, final int position) {
            // Rows are not reused, so a filter effect on one thumbnail does not carry into another
            // position's row.
            holder.setIsRecyclable(false);

            holder.filterImage.setImageResource(R.drawable.dog_filter);
            applyFilterEffect(position, holder.filterImage);

            if (selectedPosition == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }

            // Inside this listener, filterImage is the activity's full-size copy of the cropped
            // bitmap, not the row thumbnail.
            holder.filterImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setSelectedPosition(position);
                    applyFilterEffect(position, filterImage);

                    // Captures the filtered view as a bitmap through its drawing cache and passes
                    // it to the PhotoEditView.
                    filterImage.buildDrawingCache(true);
                    Bitmap filteredBitmap = filterImage.getDrawingCache(true);
                    filterView.setFilteredBitmap(filteredBitmap);
                }
            });
        }

        /**
         * Row count comes from filterIcons, which onCreate fills with 18 entries.
         */
        @Override
        public int getItemCount() {
            return filterIcons.size();
        }

        /**
         * Rebinds every row so the old mark clears and the new one shows.
         */
        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Maps a list position to its FilterEffects method, which styles the given view; positions
     * without a case do nothing.
     */
    public final void applyFilterEffect(int position, ImageView view) {
        switch (position) {
            case 0: FilterEffects.applyFilter0(view); break;
            case 1: FilterEffects.applyFilter1(view); break;
            case 2: FilterEffects.applyFilter2(view); break;
            case 3: FilterEffects.applyFilter3(view); break;
            case 4: FilterEffects.applyFilter4(view); break;
            case 5: FilterEffects.applyFilter5(view); break;
            case 6: FilterEffects.applyFilter6(view); break;
            case 7: FilterEffects.applyFilter7(view); break;
            case 8: FilterEffects.applyFilter8(view); break;
            case 9: FilterEffects.applyFilter9(view); break;
            case 10: FilterEffects.applyFilter10(view); break;
            case 11: FilterEffects.applyFilter11(view); break;
            case 12: FilterEffects.applyFilter12(view); break;
            case 13: FilterEffects.applyFilter13(view); break;
            case 14: FilterEffects.applyFilter14(view); break;
            case 15: FilterEffects.applyFilter15(view); break;
            case 16: FilterEffects.applyFilter16(view); break;
            case 17: FilterEffects.applyFilter17(view); break;
            case 18: FilterEffects.applyFilter18(view); break;
        }
    }

    /**
     * Opens the sticker menu and template panel together with one shared slide animation, after
     * closing the text panels and both strips.
     */
    public void clickSticker(View view) {
        if (selectedBitmap == null) {
            Toast.makeText(this, "Pick Image First", Toast.LENGTH_SHORT).show();
            return;
        }
        textLayout.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);

        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dog_right_to_left);
        stickerPanel.setVisibility(View.VISIBLE);
        stickerTemplatePanel.setVisibility(View.VISIBLE);
        stickerPanel.startAnimation(slideAnimation);
        stickerTemplatePanel.startAnimation(slideAnimation);

    }

    /**
     * Clears all four lists before adding, so each call leaves exactly ten ids per set however
     * often a set is shown.
     */
    public void loadStickerLists() {
        emojiIds.clear();
        bubbleIds.clear();
        glassIds.clear();
        heartIds.clear();

        emojiIds.add(R.drawable.dog_emoji1);
        emojiIds.add(R.drawable.dog_emoji2);
        emojiIds.add(R.drawable.dog_emoji3);
        emojiIds.add(R.drawable.dog_emoji4);
        emojiIds.add(R.drawable.dog_emoji5);
        emojiIds.add(R.drawable.dog_emoji6);
        emojiIds.add(R.drawable.dog_emoji7);
        emojiIds.add(R.drawable.dog_emoji8);
        emojiIds.add(R.drawable.dog_emoji9);
        emojiIds.add(R.drawable.dog_emoji10);

        bubbleIds.add(R.drawable.dog_bubble1);
        bubbleIds.add(R.drawable.dog_bubble2);
        bubbleIds.add(R.drawable.dog_bubble3);
        bubbleIds.add(R.drawable.dog_bubble4);
        bubbleIds.add(R.drawable.dog_bubble5);
        bubbleIds.add(R.drawable.dog_bubble6);
        bubbleIds.add(R.drawable.dog_bubble7);
        bubbleIds.add(R.drawable.dog_bubble8);
        bubbleIds.add(R.drawable.dog_bubble9);
        bubbleIds.add(R.drawable.dog_bubble10);

        glassIds.add(R.drawable.dog_glass1);
        glassIds.add(R.drawable.dog_glass2);
        glassIds.add(R.drawable.dog_glass3);
        glassIds.add(R.drawable.dog_glass4);
        glassIds.add(R.drawable.dog_glass5);
        glassIds.add(R.drawable.dog_glass6);
        glassIds.add(R.drawable.dog_glass7);
        glassIds.add(R.drawable.dog_glass8);
        glassIds.add(R.drawable.dog_glass9);
        glassIds.add(R.drawable.dog_glass10);

        heartIds.add(R.drawable.dog_heart1);
        heartIds.add(R.drawable.dog_heart2);
        heartIds.add(R.drawable.dog_heart3);
        heartIds.add(R.drawable.dog_heart4);
        heartIds.add(R.drawable.dog_heart5);
        heartIds.add(R.drawable.dog_heart6);
        heartIds.add(R.drawable.dog_heart7);
        heartIds.add(R.drawable.dog_heart8);
        heartIds.add(R.drawable.dog_heart9);
        heartIds.add(R.drawable.dog_heart10);
    }

    /**
     * Swaps the emoji set into the template list and sets a click handler that adds the tapped
     * image as a new sticker; the bubble, glass and heart methods below do the same with their own
     * lists.
     */
    public void showEmojiTemplates() {
        loadStickerLists();
        templateList = findViewById(R.id.templetelist2);
        templateAdapter = new TemplateAdapter(DOG_MainActivity.this, emojiIds);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                templateAdapter.setSelectedPosition(position);
                templateAdapter.notifyDataSetChanged();

                // Decodes the drawable on every tap, so tapping the same item twice adds two
                // separate stickers.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), emojiIds.get(position));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
                stickerView.addSticker(new StickerItem(bitmapDrawable));
            }
        });
    }

    /**
     * Same steps as showEmojiTemplates, using the bubble ids.
     */
    public void showBubbleTemplates() {
        loadStickerLists();
        templateList = findViewById(R.id.templetelist2);
        templateAdapter = new TemplateAdapter(DOG_MainActivity.this, bubbleIds);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                templateAdapter.setSelectedPosition(position);
                templateAdapter.notifyDataSetChanged();

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), bubbleIds.get(position));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
                stickerView.addSticker(new StickerItem(bitmapDrawable));
            }
        });
    }

    /**
     * Same steps as showEmojiTemplates, using the glass ids.
     */
    public void showGlassTemplates() {
        loadStickerLists();
        templateList = findViewById(R.id.templetelist2);
        templateAdapter = new TemplateAdapter(DOG_MainActivity.this, glassIds);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                templateAdapter.setSelectedPosition(position);
                templateAdapter.notifyDataSetChanged();

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), glassIds.get(position));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
                stickerView.addSticker(new StickerItem(bitmapDrawable));
            }
        });
    }

    /**
     * Same steps as showEmojiTemplates, using the heart ids.
     */
    public void showHeartTemplates() {
        loadStickerLists();
        templateList = findViewById(R.id.templetelist2);
        templateAdapter = new TemplateAdapter(DOG_MainActivity.this, heartIds);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                templateAdapter.setSelectedPosition(position);
                templateAdapter.notifyDataSetChanged();

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), heartIds.get(position));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
                stickerView.addSticker(new StickerItem(bitmapDrawable));
            }
        });
    }

    /**
     * Shows frame thumbnails; a tap marks the row and puts the full frame drawable on photoView.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        public int selectedPosition = -1;

        /**
         * Sets the position marked as chosen when the list first draws.
         */
        public FrameAdapter(int startPosition) {
            selectedPosition = startPosition;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            public ImageView frameImage;
            public ImageView selectedMark;

            public FrameViewHolder(View view) {
                super(view);
                frameImage = view.findViewById(R.id.imageView);
                selectedMark = view.findViewById(R.id.imageViewSelected);
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dog_adapter_new_frame, parent, false);
            return new FrameViewHolder(v);
        }

        /**
         * Binds the thumbnail for this position; the click handler captures the same position to
         * look up the full frame.
         */
        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {
            holder.setIsRecyclable(false);

            // Rows are fixed in place by setIsRecyclable(false), so each position keeps its own
            // view.
            FrameItem frameItem = frameItems.get(position);
            holder.frameImage.setImageResource(frameItem.getThumbRes());

            if (selectedPosition == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }

            // Marks the tapped row and shows its full-size frame over the photo.
            holder.frameImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setSelectedPosition(position);
                    photoView.setImageResource(frameItems.get(position).getFrameRes());
                }
            });
        }

        @Override
        public int getItemCount() {
            return frameItems.size();
        }

        /**
         * Rebinds all rows so only the new position carries the mark.
         */
        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the saving flag set by clickSave, for example after coming back from the share
     * screen, before the normal resume work.
     */
    @Override
    public void onResume() {
        stickerView.setSaving(false);
        super.onResume();
    }

}
