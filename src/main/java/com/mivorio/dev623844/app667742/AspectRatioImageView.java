/*
 * Sizes an ImageView so that it follows its drawable's aspect ratio, and can first cap the space
 * it may use at a fraction of a chosen ancestor's size. The constructor reads the adjust flags,
 * the ancestor id and both ratios from styled attributes once. onMeasure takes the padding off the
 * incoming sizes, looks up the ancestor and shrinks the available width and height to its size
 * times the ratios. It then builds exact specs from the drawable's intrinsic size. With no
 * drawable, no usable intrinsic size or no adjust flag set, ImageView's own measuring runs
 * unchanged.
 */
package com.mivorio.dev623844.app667742;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustHeight;
    private final boolean adjustWidth;
    /**
     * -1 when the attribute is not set, which turns the ancestor cap off.
     */
    private final int relatedViewId;
    /**
     * Fraction of the ancestor's width, and below its height, that this view may use; both default
     * to 1.0.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // Bit 1 of adjustDimensions adjusts width and bit 2 adjusts height; with both set, the
        // drawable is fitted inside both limits.
        this.adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjustDimensions, 0) & 1) == 1;
        this.adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjustDimensions, 0) & 2) == 2;
        this.relatedViewId = a.getResourceId(R.styleable.AspectRatioImageView_relatedViewId, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View parentView = null;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int pW = getPaddingLeft() + getPaddingRight();
        int pH = getPaddingTop() + getPaddingBottom();
        // Working sizes exclude padding; padding is added back each time a new spec is built.
        double originalWidth = MeasureSpec.getSize(widthMeasureSpec) - pW;
        double originalHeight = MeasureSpec.getSize(heightMeasureSpec) - pH;
        // The ancestor search runs only when an id is given and at least one ratio differs from 1,
        // so parentView stays null and no cap applies otherwise.
        if (!(this.relatedViewId == -1 || (this.widthRatio == 1.0d && this.heightRatio == 1.0d))) {
            // Walk up the hierarchy to find the ancestor whose size limits this view
            ViewParent parent = getParent();
            // The walk ends at the window's root, whose parent is not a view.
            while (parent instanceof View) {
                if (((View) parent).getId() == this.relatedViewId) {
                    parentView = (View) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }
        if (parentView != null) {
            ViewGroup.LayoutParams params = parentView.getLayoutParams();
            // With no layout params on the ancestor, no cap is applied.
            if (params != null) {
                double targetWidth;
                double targetHeight;
                // A positive layout size is a fixed size and is preferred; MATCH_PARENT and
                // WRAP_CONTENT are negative, so the ancestor's last measured size is used instead.
                if (params.width > 0) {
                    targetWidth = params.width;
                } else {
                    targetWidth = parentView.getMeasuredWidth();
                }
                // Example: ancestor width 400, widthRatio 0.5 and padding 20 give a cap of 180.
                targetWidth = (targetWidth * this.widthRatio) - pW;
                if (params.height > 0) {
                    targetHeight = (params.height * this.heightRatio) - pH;
                } else {
                    targetHeight = (parentView.getMeasuredHeight() * this.heightRatio) - pH;
                }
                // A cap that is not positive, such as one from an ancestor not yet measured, is
                // ignored, and a cap only ever shrinks the size.
                if (targetWidth > 0.0d && originalWidth > targetWidth) {
                    originalWidth = targetWidth;
                }
                if (targetHeight > 0.0d && originalHeight > targetHeight) {
                    originalHeight = targetHeight;
                }
            }
        }
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.adjustWidth && this.adjustHeight) {
            double intrinsicWidth = d.getIntrinsicWidth();
            double intrinsicHeight = d.getIntrinsicHeight();
            // Drawables without an intrinsic size, such as plain colours, report -1 here.
            if (intrinsicWidth <= 0.0d || intrinsicHeight <= 0.0d) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // The smaller scale makes the image fit both limits: 300x300 available with a 200x100
            // drawable gives scales 1.5 and 3, so 1.5 and a 300x150 result.
            double scale = Math.min(Math.abs(originalWidth / intrinsicWidth), Math.abs(originalHeight / intrinsicHeight));
            // Adding 0.5 before the cast rounds to the nearest pixel.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) ((intrinsicWidth * scale) + 0.5d) + pW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) ((intrinsicHeight * scale) + 0.5d) + pH, MeasureSpec.EXACTLY));
        } else if (this.adjustWidth) {
            double intrinsicWidth = d.getIntrinsicWidth();
            if (intrinsicWidth > 0.0d) {
                double intrinsicHeight = d.getIntrinsicHeight();
                // Width is kept, within the ancestor cap, and height follows the ratio: width 300
                // with a 200x100 drawable gives height 150 plus padding.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) originalWidth + pW, widthMode), MeasureSpec.makeMeasureSpec((int) ((originalWidth * intrinsicHeight / intrinsicWidth) + 0.5d) + pH, MeasureSpec.EXACTLY));
                return;
            }
            // Without a positive intrinsic width the ratio cannot be computed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.adjustHeight) {
            double intrinsicHeight = d.getIntrinsicHeight();
            if (intrinsicHeight > 0.0d) {
                double intrinsicWidth = d.getIntrinsicWidth();
                // Mirror of the width case: height is kept in its incoming mode and width follows
                // the ratio, so height 150 with a 200x100 drawable gives width 300 plus padding.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) ((originalHeight * intrinsicWidth / intrinsicHeight) + 0.5d) + pW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) originalHeight + pH, heightMode));
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
