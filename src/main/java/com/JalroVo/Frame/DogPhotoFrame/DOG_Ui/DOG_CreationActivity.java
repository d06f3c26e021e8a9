/*
 * Shows the images saved in a folder named after the app on external storage as a two-column grid,
 * where each image can be opened, shared or deleted, and the whole folder can be deleted at once.
 * LoadImagesTask clears and refills the shared imagePaths list while a blocking progress dialog is
 * shown, then builds ImageAdapter over that same list object. Because the activity and the adapter
 * hold one list, a removal made by either side followed by a notify call and updateEmptyView keeps
 * the grid and the empty-state views in step. The back, pause and resume callbacks are forwarded
 * to the StartAppAd object.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DogPhotoFrame.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppState;

public class DOG_CreationActivity extends Activity{

    public LinearLayout noImageLayout;
    public LinearLayout deleteLayout;
    public RecyclerView recyclerView;
    public ImageAdapter imageAdapter;

    /**
     * One list instance shared with ImageAdapter, so removing an entry here and notifying the
     * adapter is enough to update the grid.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Rebuilt before each use as the external storage root, a separator and the app_name string,
     * so it always names the same folder.
     */
    public String folderPath;
    public LinearLayout bannerLayout;

    /**
     * Created during field initialisation with this activity, so it exists before onCreate runs
     * and before any lifecycle call below is forwarded to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onBackPressed() {
        // The ad object is told about the back press before the default handling finishes the
        // activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_creation);

        bannerLayout=findViewById(R.id.baannnerbottom);
        // Network state is checked only once, at creation, so the banner keeps this visibility
        // until the activity is recreated.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else{
            bannerLayout.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recyclerView);
        noImageLayout = findViewById(R.id.noImage);
        deleteLayout = findViewById(R.id.layDelete);

        // imageAdapter is assigned only in the task's onPostExecute, and the delete-all handler
        // set below uses it.
        new LoadImagesTask().execute();
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name);

                                File file = new File(folderPath);
                                try {
                                    // deleteDirectory deletes the folder's contents and then the
                                    // folder itself, and it stops at the first entry it cannot
                                    // delete; any exception is only logged.
                                    deleteDirectory(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Walks backwards so that removing index i does not shift entries
                                // still to be checked. Only paths whose file survived are kept:
                                // with paths [a, b, c] and only b left on disk, the list becomes
                                // [b].
                                for (int i = imagePaths.size() - 1; i >= 0; i--) {
                                    if (!new File(imagePaths.get(i)).exists()) {
                                        imagePaths.remove(i);
                                    }
                                }
                                imageAdapter.notifyDataSetChanged();
                                updateEmptyView();
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(DOG_CreationActivity.this);
                // One listener serves both buttons, and the which argument tells them apart.
                builder.setMessage("Are you sure to delete all saved image?")
                        .setPositiveButton("Yes", deleteListener).setNegativeButton("No", deleteListener).show();
            }
        });

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
    }


    /**
     * The type parameters carry nothing: execute() passes no files and the result is always null,
     * so the only output is what lands in imagePaths.
     */
    public class LoadImagesTask extends AsyncTask<File, String, File> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(DOG_CreationActivity.this);
            progressDialog.setTitle("Please wait...");
            // With cancelable false, the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared on the main thread before the background fill, so running the task again
            // does not duplicate entries.
            imagePaths.clear();
        }

        @Override
        public File doInBackground(File... params) {
            folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name);

            File file = new File(folderPath);
            File[] listFile;

            // If the folder is missing, the list stays empty and onPostExecute shows the empty
            // view. Otherwise every entry is added in the order listFiles returns, directories
            // included.
            if (file.exists()) {
                listFile = file.listFiles();
                for (int i = 0; i < listFile.length; i++) {
                    imagePaths.add(listFile[i].getAbsolutePath());
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(File result) {
            progressDialog.dismiss();
            // The adapter is given the activity's own list object rather than a copy.
            imageAdapter = new ImageAdapter(DOG_CreationActivity.this, imagePaths);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setAdapter(imageAdapter);

            if (imagePaths.size() == 0) {
                noImageLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the delete button's space in the layout.
                // updateEmptyView repeats the same three visibility rules.
                deleteLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noImageLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. A plain file is
     * deleted directly. For a folder holding a.png and b.png, the method deletes a.png, then
     * b.png, then the folder, and returns true. It returns false at the first child that fails,
     * leaving the remaining entries in place.
     */
    public static boolean deleteDirectory(File path) {
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(path, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return path.delete();
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{

        public Activity activity;
        public ArrayList<String> imagePaths;

        public ImageAdapter(Activity activity, ArrayList<String> paths) {
            this.activity = activity;
            imagePaths = paths;
        }


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View imageView = inflater.inflate(R.layout.dog_adapter_album, parent, false);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {

            // The stored value is a bare file path with no scheme. String.valueOf(uri) gives back
            // that same path string for deleteImage.
            final Uri uri = Uri.parse(imagePaths.get(position));
            holder.image.setImageURI(uri);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen image goes to the full-image screen only through this static
                    // field, since the intent carries no extras.
                    AppState.imageUri = uri;
                    startActivity(new Intent(getApplicationContext(), DOG_FullImageActivity.class));
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(uri);
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // position is the value captured when this row was bound.
                                    // deleteImage calls notifyDataSetChanged, which rebinds every
                                    // row with fresh positions.
                                    deleteImage(String.valueOf(uri), position);
                                    dialog.dismiss();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Are you sure to delete?")
                            .setPositiveButton("Yes", deleteListener).setNegativeButton("No", deleteListener).show();

                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public LinearLayout shareButton;
            public LinearLayout deleteButton;

            public ImageViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.imageView);
                deleteButton = itemView.findViewById(R.id.imgDelete);
                shareButton = itemView.findViewById(R.id.imgShare);
            }
        }

        /**
         * The list and the grid change only when the file existed and File.delete returned true.
         * In every other case nothing happens and no message is shown.
         */
        public void deleteImage(String uri, int position){
            File imgFile = new File(uri);
            if(imgFile.exists()) {
                if(imgFile.delete()) {
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        }

        /**
         * Turns the path back into a File through getDataPath and wraps it with FileProvider. The
         * authority is the package name plus a fixed suffix, and FileProvider throws if that
         * authority or the file's location is not configured for the app. The intent grants read
         * access to the receiving app and adds a text line with the app name and a store link
         * built from the package name.
         */
        public final void shareImage(Uri uri) { String packageName = activity.getPackageName();
            String appName = activity.getResources().getString(R.string.app_name);


            File file = new File(DOG_CreationActivity.getPathFromUri(DOG_CreationActivity.this, uri));
            String project_link = "https://play.google.com/store/apps/details?id="+packageName;

            Uri fileUri = FileProvider.getUriForFile(activity, packageName + ".my.package.name.provider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- "+appName+"\n"+project_link );
            activity.startActivity(shareIntent);
        }
    }

    /**
     * Static wrapper that lets the adapter reach the instance method getDataPath on the given
     * activity.
     */
    public static String getPathFromUri(DOG_CreationActivity activity, Uri contentUri) {
        return activity.getDataPath(contentUri);
    }

    /**
     * When the resolver returns no cursor, the Uri's path is used, which for the bare paths stored
     * here is the file path itself. Otherwise the DATA column of the first row is read and the
     * cursor is closed.
     */
    public final String getDataPath(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = cursor.getString(idx);
            cursor.close();
            return result;
        }
    }

    /**
     * Empty list: shows the empty message, hides the grid and blanks the delete-all button.
     * Otherwise the reverse.
     */
    public void updateEmptyView() {
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noImageLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when there is no active network, and true when one is connected or still
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
