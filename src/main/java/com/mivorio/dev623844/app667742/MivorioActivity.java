package com.mivorio.dev623844.app667742;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, up arrow and the decision whether ads show.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	protected abstract void setContentLayout();

	protected abstract String getActivityTitle();

	protected abstract String getActivityType();

	public abstract String[] getActivityClasses();

	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean isContentActivity() {
		return false;
	}

	protected boolean checkActivity() {
		return true;
	}

	protected boolean isAdsSuppressed() {
		return false;
	}

	/**
	 * Called on resume when ads show on this activity; subclasses hand their banner layout on.
	 */
	public void refreshAds() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the window is made.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
	}

	protected void setupActivity() {
		setContentLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isContentActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkActivity() && !isAdsSuppressed()) {
			refreshAds();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return OptionsMenuHandler.handle(this, item) || super.onOptionsItemSelected(item);
	}

	public static class ActivityHelper {
		/**
		 * Ads show unless the activity's ad type is "none".
		 */
		public boolean check(Activity activity, String adType) {
			return !"none".equals(adType);
		}
	}
}
