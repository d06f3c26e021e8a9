/*
 * Gives a Gallery one TextView per font path, showing the same sample text in that font so the
 * fonts can be compared by look. getItem returns the path string.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// The fonts: a sample text in each font of the assets.
public class FontAdapter extends BaseAdapter {
    public Activity activity;
    public String[] fontFiles;

    public FontAdapter(Activity activity, String[] fontFiles) {
        this.activity = activity;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(activity);
        view.setText("Abc");
        view.setTextSize(20);
        // The font is loaded from the assets each time a view is built. Each entry must be a font
        // path relative to the assets folder, or loading fails.
        view.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFiles[position]));
        return view;
    }
}
