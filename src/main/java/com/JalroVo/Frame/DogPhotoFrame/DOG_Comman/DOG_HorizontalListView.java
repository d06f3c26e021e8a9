package com.JalroVo.Frame.DogPhotoFrame.DOG_Comman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// The horizontal lists of the editor's colour, font and sticker panels.
public class DOG_HorizontalListView extends Gallery {

    public DOG_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
