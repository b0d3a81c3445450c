// Stand-in for the maker's animated "hot apps" badge (com.prisario.appwall.AppWallAnimLayout):
// a plain frame that holds whatever the layout puts in it and runs no animation.
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppWallAnimLayout extends FrameLayout {
    public AppWallAnimLayout(Context context) {
        super(context);
    }

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
