/*
 * LinearLayout that copies the canvas's maximum bitmap width and height into TextureSize's static
 * fields on its first hardware-accelerated draw.
 */
package com.mivorio.dev623844.app667742;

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
        // LinearLayout skips onDraw by default; turning drawing on lets onDraw run and read the
        // canvas limits.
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

        // isHardwareAccelerated and the maximum-size queries need API 14. On a software canvas the
        // fields stay unchanged and drawing stays on for a later try.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            if(canvas.isHardwareAccelerated()) {
                TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
                TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
                // Drawing is switched off again, so the size is read from the first accelerated
                // draw only.
                setWillNotDraw(true);
            }
        }
    }
}
