/*
 * Abstract base activity for dashboards; subclasses decide whether the action bar is hidden and
 * whether ads load. onCreate hides the bar or resolves the activity's index once, can load a
 * content banner, and then initialises AdManager. The menu adds a share item after the inflated
 * options; share starts the share intent, and other items go to OptionsMenuHandler before super.
 * onDestroy lets go of the background image and its drawables.
 */
package com.mivorio.dev623844.app667742;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * -1 until the class name has been matched in getActivityClasses().
	 */
	int activityIndex = -1;
	private ImageView backgroundImage;

	protected abstract boolean isActionBarHidden();

	protected abstract boolean isAdEnabled();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isActionBarHidden()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (this.activityIndex == -1) {
			this.activityIndex = OptionsMenuHandler.resolveStartIndex(this);
		}
		if (isAdEnabled()) {
			AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
		}
		AdManager.init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		MenuItem mi = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (mi != null) {
			// Share always sits in the action bar.
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mi.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drawables are cleared so they are not held through the view after the activity ends.
		if (this.backgroundImage != null) {
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage.setBackgroundDrawable(null);
			this.backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		if (aItem.getItemId() != R.id.share) {
			// Falls back to super only when OptionsMenuHandler does not handle the item.
			return OptionsMenuHandler.handle(this, aItem) || super.onOptionsItemSelected(aItem);
		}
		startActivity(FeatureFlags.createShareIntent(this));
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
