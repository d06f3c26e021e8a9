package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

// Where the camera writes its photo when external storage is not mounted: the query answers the file in
// getFilesDir() named by the uri's last segment, and the camera is handed that file's FileProvider uri.
public class CameraUris extends ContentProvider {
    /**
     * query reads only the last segment, so this uri stands for the file temp_photo.jpg under
     * getFilesDir().
     */
    public static final Uri captureUri = Uri.parse("content://com.JalroVo.Frame.DogPhotoFrame.camera/temp_photo.jpg");

    @Override
    public boolean onCreate() {
        // Nothing to prepare here; query asks getContext() for the files folder on every call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // One DATA column holding an absolute path, the column MediaStore image rows use for a
        // file's location.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // Always exactly one row, whatever the projection, selection or sort order. A uri with no
        // path segment gives a null child, and new File then throws NullPointerException.
        cursor.addRow(new Object[]{new File(getContext().getFilesDir(), uri.getLastPathSegment()).getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as JPEG, whatever its name.
        return "image/jpeg";
    }

    /**
     * Read-only: insert gives null, and delete and update change nothing and report 0 rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
