// Stand-in for the GifView of lal.adhish:gifprogressbar (not served by Maven Central): an ImageView that
// shows the image it is given, without animating it.
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
