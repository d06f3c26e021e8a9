package unnamed;

import android.net.Uri;

// What one screen hands the next.
public class AppState {
    public static int frameResId;
    public static int frameIndex;
    public static String tempPhotoPath;
    public static String imagePath;
    public static Uri imageUri;
}
