/*
 * Grid layout manager that can widen its requested span count to suit the RecyclerView's width.
 * setSpanCount stores the requested count, and each recalculation starts from it. Attaching
 * records the view weakly and recalculates at once; if the view has no width yet, a one-shot
 * layout listener recalculates after layout. Recalculated counts go straight to GridLayoutManager,
 * so the stored request is kept.
 */
package com.mivorio.dev623844.app667742;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	protected int spanCount;
	/**
	 * Weak so the manager does not keep the view alive; cleared on detach, after which
	 * calculateSpanCount returns the requested count.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int aSpanCount) {
		super(context, aSpanCount);
	}

	protected final int calculateSpanCount(int aSpanCount) {
		RecyclerView rv = recyclerViewRef.get();
		if (rv == null) {
			return aSpanCount;
		}
		// Width 0 means the view has not been laid out; the request is used until the listener
		// recalculates.
		if (rv.getWidth() == 0) {
			rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
			return aSpanCount;
		}
		Context ctx = rv.getContext();
		if (ScreenUtils.useAdaptiveColumns(ctx)) {
			int targetSpanWidth = rv.getWidth();
			int targetColumnWidth = ScreenUtils.getReferenceGridWidth(ctx) / aSpanCount;
			int result = aSpanCount;
			int lastDiff = Integer.MAX_VALUE;
			int resultDiff = Integer.MAX_VALUE;
			// Pick the span count whose column width comes closest to the reference column width
			for (int i = 0; i < 9; ++i) {
				int s = aSpanCount + i;
				int w = targetSpanWidth / s;
				int diff = Math.abs(w - targetColumnWidth);
				if (diff < resultDiff) {
					result = s;
					resultDiff = diff;
				} else if (diff > lastDiff) {
					break;
				}
				lastDiff = diff;
			}
			return result;
		} else {
			return aSpanCount;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		this.recyclerViewRef = new WeakReference<RecyclerView>(view);
		super.setSpanCount(calculateSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		this.recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// Keeps the requested count, which each recalculation starts from; recalculated counts go
		// to super alone, so they do not grow on each recalculation.
		this.spanCount = spanCount;
	}

	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView rv) {
			this.recyclerView = rv;
		}

		@Override
		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {
			RecyclerView v = recyclerView;
			// The listener removes itself before recalculating so it runs only once; Android
			// versions before Jelly Bean name the removal method differently.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
		}
	}
}
