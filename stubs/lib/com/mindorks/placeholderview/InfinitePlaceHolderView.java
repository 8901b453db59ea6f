// Stand-in for mindorks PlaceHolderView (not served): the load-more list view; the app only declares fields of this type, so it is just the view.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class InfinitePlaceHolderView extends ScrollView {

    public InfinitePlaceHolderView(Context context) {
        super(context);
    }

    public InfinitePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
