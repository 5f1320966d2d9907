/*
 * Tests the photo index screen by building it through AppFlow and driving it the way a user would.
 * Each test gets a fresh index activity and checks one path: thumbnails, grid columns, opening a
 * photo, sharing, or setting a wallpaper. Sharing and the wallpaper action are reached by passing
 * a context menu item to onContextItemSelected. The wallpaper tests grant or withhold the write
 * permission on the application first, and some swap in AppFlow doubles. They then read what the
 * activity started from the Robolectric shadow's queue of started intents.
 */
package com.mivorio.dev623844.app667742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Activity.requestPermissions starts an intent with this action, so a permission request shows
     * up in the shadow's queue of started activities.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void indexShowsOneLoadedThumbnailPerPhoto() throws Exception {
        Gallery103268 index = AppFlow.index().get();
        // The index is expected to hold three photos; the viewer tests page through the same
        // three.
        assertEquals(3, index.adapter.getItemCount());
        assertTrue(index.recyclerView.getItemDecorationAt(0) instanceof ItemSpacingDecoration);
        final ImageView thumbnail = index.recyclerView.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.thumbnail);
        // Thumbnails load asynchronously, so the test polls until the drawable is set before it
        // checks the view.
        AppFlow.waitFor(() -> thumbnail.getDrawable() != null);
        assertNull(thumbnail.getTag());
        // AdManager.loadBannerAd sets any layout it is given to GONE, so the ad area is expected
        // to stay collapsed.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void spanCountRoundsUpToFillTheWidth() throws Exception {
        // 320x470 px: thumbnails of 320 / 3 = 106 fit 3.02 times, so 4 columns.
        assertEquals(4, ((GridLayoutManager) AppFlow.index().get().layoutManager).getSpanCount());
        // 360x640 px: 120 fits exactly 3 times.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        // The new qualifiers only reach activities built afterwards, which is why index() is
        // called again here.
        assertEquals(3, ((GridLayoutManager) AppFlow.index().get().layoutManager).getSpanCount());
    }

    @Test
    public void tappingAThumbnailOpensThatPhoto() throws Exception {
        Gallery103268_Content viewer = AppFlow.photo(2).get();
        // The tapped position travels in the "index_position" extra, and the pager opens on that
        // same page.
        assertEquals(2, viewer.getIntent().getIntExtra("index_position", -1));
        assertEquals(2, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void longPressShareSendsTheAssetThroughFileAssetProvider() throws Exception {
        Gallery103268 index = AppFlow.index().get();
        View item = index.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        // Context item id 3 is the share action, and onContextItemSelected must report the item as
        // handled.
        assertTrue(index.onContextItemSelected(AppFlow.contextItem(item, 3)));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // Position 1 maps to the asset gallery_0/green.jpg, and it is shared as a content URI
        // under the FileAssetProvider authority without being copied.
        assertEquals(Uri.parse("content://com.mivorio.dev623844.app667742.provider.FileAssetProvider/Gallery103268/gallery_0/green.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersSetAs() throws Exception {
        AppFlow.useMediaStoreDouble();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Gallery103268 index = AppFlow.index().get();
        View item = index.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "American Flag Wallpaper");
        // The same photo is set twice: the second copy must land in wallpaper1.jpg beside the
        // first, not overwrite wallpaper.jpg.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            // Context item id 1 is the wallpaper action; each run must start a Set As chooser
            // wrapping ACTION_ATTACH_DATA on a "media" content URI.
            index.onContextItemSelected(AppFlow.contextItem(item, 1));
            Intent chooser = shadowOf(index).getNextStartedActivity();
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("media", attach.getData().getAuthority());
            // Equal lengths show that the red.jpg asset at position 0 was copied whole.
            assertEquals(index.getAssets().openFd("Gallery103268/gallery_0/red.jpg").getLength(),
                    new File(folder, name).length());
        }
    }

    @Test
    public void wallpaperWithoutPermissionAsksThenResumes() throws Exception {
        AppFlow.useMediaStoreDouble();
        Gallery103268 index = AppFlow.index().get();
        View item = index.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        index.onContextItemSelected(AppFlow.contextItem(item, 1));
        assertEquals(REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        // The wallpaper flow asks for permission with request code 2, and the result below must
        // use the same code.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        // A granted result resumes the pending action, so a chooser follows without a second tap.
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());

        // When Android asks for a rationale, the dialog's positive button asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE, true);
        // A fresh index activity is built, and the checks below read its own queue of started
        // intents.
        index = AppFlow.index().get();
        item = index.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        index.onContextItemSelected(AppFlow.contextItem(item, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper must run
        // before the permission request appears.
        AppFlow.idle();
        assertEquals(REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = AppFlow.WallpaperManagerDouble.class)
    public void withNoAppForSetAsTheWallpaperIsSetDirectly() throws Exception {
        AppFlow.useMediaStoreDouble();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With checkActivities on, startActivity throws when no app handles the intent, which
        // forces the direct WallpaperManager path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery103268 index = AppFlow.index().get();
        View item = index.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        index.onContextItemSelected(AppFlow.contextItem(item, 1));
        assertEquals(index.getAssets().openFd("Gallery103268/gallery_0/red.jpg").getLength(),
                AppFlow.WallpaperManagerDouble.bytesSet);
        // The confirmation toast is expected only after the system reports the wallpaper change,
        // and idling the looper delivers that broadcast.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppFlow.idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
