/*
 * Drives the launcher activity through Robolectric and checks its dashboard: the title, one grid
 * entry per configured activity class labelled from the manifest, the adaptive column count, the
 * share and up-arrow menu items, and that tapping the first entry opens Gallery103268. Each test
 * starts from AppFlow.launcher(), which resolves the launcher activity from the manifest rather
 * than naming a class.
 */
package com.mivorio.dev623844.app667742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void startShowsTitleAndOneEntryPerActivityClass() throws Exception {
        Activity dashboard = AppFlow.launcher().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MivorioApplication);
        assertEquals("Photo Wallpapers", dashboard.getTitle().toString());
        RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // The grid view from the layout is this subclass, and its manager is the column-adapting
        // one.
        assertTrue(entries instanceof DetachingRecyclerView);
        assertTrue(entries.getLayoutManager() instanceof ColumnGridLayoutManager);
        String[] classes = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        assertEquals(classes.length, entries.getAdapter().getItemCount());
        // The first entry shows the label of the activity it starts, not its class name.
        assertEquals("Photos", ((TextView) entries.getChildAt(0)).getText().toString());
        // The ad stand-in collapses the banner layout handed to it.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void columnsAdaptToScreensWiderThanTheReference() throws Exception {
        // 720 px wide against a 360 px reference: 2 columns of 180 px become 4.
        RuntimeEnvironment.setQualifiers("w720dp-h1280dp");
        RecyclerView entries = (RecyclerView) AppFlow.launcher().get().findViewById(R.id.recycler);
        AppFlow.idle();
        assertEquals(4, ((GridLayoutManager) entries.getLayoutManager()).getSpanCount());
        // Reattaching recalculates from the requested 2 columns, not from the adapted 4.
        ViewGroup parent = (ViewGroup) entries.getParent();
        // Removing and re-adding the view detaches it from the window and attaches it again.
        parent.removeView(entries);
        parent.addView(entries);
        AppFlow.idle();
        assertEquals(4, ((GridLayoutManager) entries.getLayoutManager()).getSpanCount());
    }

    @Test
    public void menuSharesTheAppAndUpArrowCloses() throws Exception {
        Activity dashboard = AppFlow.launcher().get();
        RoboMenu menu = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.share).isVisible());

        // clickMenuItem returns true only when the activity handles the item; the share item
        // starts a chooser that wraps the send Intent in EXTRA_INTENT.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        // Checked first, so the later assertion shows that the up arrow, not the share item,
        // finished the activity.
        assertFalse(dashboard.isFinishing());
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void tappingAnEntryStartsThatActivity() throws Exception {
        Gallery103268 index = AppFlow.index().get();
        // AppFlow.index() already asserts that the started Intent names Gallery103268; this checks
        // that the screen itself came up with its title.
        assertEquals("Photos", index.getTitle().toString());
    }
}
