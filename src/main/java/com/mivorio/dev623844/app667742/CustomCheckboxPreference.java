/*
 * Checkbox preference whose title may wrap onto several lines: after the standard binding it finds
 * the title TextView in the view holder and turns single-line mode off.
 */
package com.mivorio.dev623844.app667742;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {
	public CustomCheckboxPreference(Context context) {
		super(context);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public final void onBindViewHolder(android.support.v7.preference.PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		TextView textView = (TextView) holder.findViewById(android.R.id.title);
		// A layout without a title view is left as it is.
		if (textView != null) {
			textView.setSingleLine(false);
		}
	}
}
