/*
 * Builds a two-column grid of entries from the class names that getActivityClasses() returns, each
 * resolved against the app's package. Each entry shows the activity's manifest label, or the bare
 * class name when the package manager has no such activity. A tap hands an explicit Intent to
 * ActivityLauncher, so the interstitial helper decides when the activity starts.
 */
package com.mivorio.dev623844.app667742;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the activities named by getActivityClasses(), each under its label; a tap starts it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
	private static final int SPAN_COUNT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById: setupActivity() sets the content layout, and without it
		// R.id.recycler is not found.
		setupActivity();
		RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
		recyclerView.setAdapter(new ActivityListAdapter());
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	final class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Read once when the adapter is made, so getItemCount() and onBindViewHolder() index the
		 * same array.
		 */
		private final String[] classNames = getActivityClasses();

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Names are relative to the package: with a package p, the entry Gallery103268
			// resolves to p.Gallery103268.
			final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
			CharSequence label = classNames[position];
			try {
				PackageManager pm = getPackageManager();
				label = pm.getActivityInfo(component, 0).loadLabel(pm);
			} catch (PackageManager.NameNotFoundException e) {
			}
			((TextView) holder.itemView).setText(label);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
				}
			});
		}
	}
}
