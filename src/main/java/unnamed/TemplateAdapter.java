/*
 * Gives a Gallery one 48 dp ImageView per drawable resource id and puts a background colour behind
 * the item at selectedPosition. getItem returns the boxed resource id.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.JalroVo.Frame.DogPhotoFrame.R;

import java.util.ArrayList;

// The stickers of one set, the selected one marked.
public class TemplateAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Integer> drawableIds;
    /**
     * -1 marks nothing. setSelectedPosition only stores the index.
     */
    public int selectedPosition = -1;

    public TemplateAdapter(Activity activity, ArrayList<Integer> drawableIds) {
        this.activity = activity;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 48 dp in pixels, so 144 at density 3.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setImageResource(drawableIds.get(position));
        // Views are built fresh on each call, so unselected items never carry an old background.
        if (position == selectedPosition) {
            view.setBackgroundResource(R.color.black_trans);
        }
        return view;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
