/*
 * Copies the canvas's maximum bitmap width and height into BitmapDecoder on a hardware-accelerated
 * draw (API 14+), then switches its own drawing off again.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// LinearLayout skips onDraw by default; without this the size would never be captured.
		setWillNotDraw(false);
	}
	
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
	        if (canvas.isHardwareAccelerated()) 
	        {
	            BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
	            BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
	        }
		}
        // Drawing is switched off after the first pass whether or not the values were captured.
        setWillNotDraw(true);
    }
}
