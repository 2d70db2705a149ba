/*
 * A text view that reads start, top, end and bottom drawables from custom attributes and places
 * them relative to layout direction, so right-to-left layouts swap start and end. Both
 * attribute-taking constructors run the same loader after the super call.
 */
package milevik.uchannel.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import milevik.uchannel.R;

public class CustomTextView extends AppCompatTextView {

    /**
     * A view built in code has no attribute set, so it gets no compound drawables.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompoundDrawables(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadCompoundDrawables(context, attrs);
    }

    private void loadCompoundDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads the CustomTextView styleable against the given attributes; the array is
            // recycled at the end of this block.
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            final Drawable bottom, end, start, top;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21+ resolves the drawables from the attributes directly
                bottom = array.getDrawable(R.styleable.CustomTextView_drawableBottomCompat);
                end    = array.getDrawable(R.styleable.CustomTextView_drawableEndCompat);
                start  = array.getDrawable(R.styleable.CustomTextView_drawableStartCompat);
                top    = array.getDrawable(R.styleable.CustomTextView_drawableTopCompat);
            } else {
                // older APIs load them through the support library by resource id
                final int bottomId = array.getResourceId(R.styleable.CustomTextView_drawableBottomCompat, -1);
                final int endId    = array.getResourceId(R.styleable.CustomTextView_drawableEndCompat, -1);
                final int startId  = array.getResourceId(R.styleable.CustomTextView_drawableStartCompat, -1);
                final int topId    = array.getResourceId(R.styleable.CustomTextView_drawableTopCompat, -1);

                // AppCompatResources resolves the id through the support library, so vector
                // drawables can load on platforms before API 21.
                bottom = bottomId != -1 ? AppCompatResources.getDrawable(context, bottomId) : null;
                end    = endId    != -1 ? AppCompatResources.getDrawable(context, endId)    : null;
                start  = startId  != -1 ? AppCompatResources.getDrawable(context, startId)  : null;
                top    = topId    != -1 ? AppCompatResources.getDrawable(context, topId)    : null;
            }

            // A null entry leaves that side empty; intrinsic bounds size each drawable to its own
            // width and height.
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);

            array.recycle();
        }
    }
}
