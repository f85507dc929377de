/*
 * A video view that measures itself to the full screen size, whatever size its parent offers.
 */
package com.zalveza.mainmenu.abamobmin.live.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.zalveza.mainmenu.abamobmin.live.utils.AppUtils;

public class FullVideoView extends VideoView {

    private int screenWidth;
    private int screenHeight;

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

          // The screen size is read once here, so a later rotation or size change does not alter
          // the measured size.
          screenHeight = AppUtils.getScreenHeight(context);
         screenWidth = AppUtils.getScreenWidth(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The measure specs are ignored, and the view reports the stored screen width and height.
        setMeasuredDimension(screenWidth,screenHeight);
    }
}
