/*
 * Feeds a Gallery one square TextView per colour int, using the colour as its background, and
 * ticks the swatch at selectedPosition. setSelectedPosition only stores the index and does not
 * redraw anything.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

// The text colours: a swatch each, the selected one ticked.
public class ColorAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Integer> colors;
    /**
     * -1 matches no position, so no swatch is ticked until one is set.
     */
    public int selectedPosition = -1;

    public ColorAdapter(Activity activity, ArrayList<Integer> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 40 dp in pixels, so 120 at density 3.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        // A new view is built on every call, so the tick text is always set from scratch.
        TextView view = new TextView(activity);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colors.get(position));
        view.setText(position == selectedPosition ? "\u2713" : "");
        return view;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
