package unnamed;

import androidx.core.content.FileProvider;

// The app's FileProvider (see the manifest); getUriForFile is FileProvider's own.
public class FileUriHelper extends FileProvider {
}
