/*
 * Tests the full-screen photo viewer, which AppFlow opens at a given photo position. The viewer is
 * a pager whose adapter keeps a reference to each page fragment, and the page helper reads a
 * page's view through those references. The tests cover page content, the captions toggle and how
 * it survives recreation, sharing from the menu and by long press, and the permission gate in
 * front of the wallpaper action. As in the index tests, the results are read from the activity
 * shadow's queue of started intents and its recorded permission requests.
 */
package com.mivorio.dev623844.app667742;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Returns the root view of the fragment kept for one pager position; that fragment must
     * already exist, or the chained calls fail.
     */
    private static View page(Gallery103268_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void viewerPagesThroughThePhotosWithTitleCaptionAndImage() throws Exception {
        Gallery103268_Content viewer = AppFlow.photo(1).get();
        assertEquals(16, viewer.viewPager.getPageMargin());
        // Three pages, one for each photo in the index.
        assertEquals(3, viewer.pagerAdapter.getCount());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A plain green placeholder photo.",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        // The image loads asynchronously, so the test waits for the drawable before it checks the
        // ad area.
        AppFlow.waitFor(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void captionsFlipOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery103268_Content> controller = AppFlow.photo(1);
        Gallery103268_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One toggle must hide the captions on all three pages, not only the visible one, so every
        // page fragment is expected to be live.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, page(viewer, position).findViewById(R.id.caption_block).getVisibility());
        }
        // Saved as "CaptionState": the next flip after recreation shows the captions again.
        viewer = controller.recreate().get();
        // Idling lets the recreated pager attach its fragments before the menu is clicked.
        AppFlow.idle();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // After recreation the current page is read back rather than assumed to be page 1.
        int current = viewer.viewPager.getCurrentItem();
        assertEquals(View.VISIBLE, page(viewer, current).findViewById(R.id.caption_block).getVisibility());
    }

    @Test
    public void shareCopiesThePhotoAndSharesItThroughTheFileProvider() throws Exception {
        Gallery103268_Content viewer = AppFlow.photo(2).get();
        View photo = page(viewer, 2).findViewById(R.id.photo);
        // Both the options menu and the long-press item 3 go through the same share path.
        for (boolean fromMenu : new boolean[] {true, false}) {
            if (fromMenu) {
                shadowOf(viewer).clickMenuItem(R.id.share);
            } else {
                viewer.onContextItemSelected(AppFlow.contextItem(photo, 3));
            }
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            // Unlike the index's FileAssetProvider link, the viewer shares a copy under the plain
            // provider authority.
            assertEquals("com.mivorio.dev623844.app667742.provider", stream.getAuthority());
            try (InputStream shared = viewer.getContentResolver().openInputStream(stream);
                    InputStream asset = viewer.getAssets().open("Gallery103268/gallery_0/blue.jpg")) {
                // The bytes read through the content resolver must match the blue.jpg asset at
                // position 2 exactly.
                assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
            }
        }
        // With no files folder to copy into, the menu's share starts nothing.
        File files = viewer.getFilesDir();
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // Swapping the files folder for a plain file of the same name leaves nowhere to copy the
        // photo.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperFromMenuOrLongPressWaitsForPermission() throws Exception {
        AppFlow.useMediaStoreDouble();
        Gallery103268_Content viewer = AppFlow.photo(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // On denial, the first poll only drains the permission request intent, and the second must
        // find nothing else started.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(viewer).getNextStartedActivity();
        assertNull(shadowOf(viewer).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Once the permission is held, the long-press wallpaper item opens the chooser straight
        // away, with no request.
        viewer.onContextItemSelected(AppFlow.contextItem(page(viewer, 0).findViewById(R.id.photo), 1));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
    }
}
