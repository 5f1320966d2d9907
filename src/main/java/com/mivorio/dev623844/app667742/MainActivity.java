package com.mivorio.dev623844.app667742;

/**
 * The launcher: the dashboard with the action bar shown and the banner on.
 */
public class MainActivity extends DashboardActivity {
	@Override
	protected boolean isActionBarHidden() {
		return false;
	}

	@Override
	protected boolean isAdEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityType() {
		return "Dashboard";
	}
}
