package com.mivorio.dev623844.app667742;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Walks the app as a user does: the launcher, its entry, a thumbnail; each screen is started from
 * the Intent that the one before it started.
 */
final class AppFlow {
    private AppFlow() {
    }

    static ActivityController<? extends Activity> launcher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup();
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static ActivityController<Gallery103268> index() throws Exception {
        Activity dashboard = launcher().get();
        RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.recycler);
        entries.getChildAt(0).performClick();
        return next(dashboard, Gallery103268.class);
    }

    static ActivityController<Gallery103268_Content> photo(int position) throws Exception {
        Gallery103268 index = index().get();
        index.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(index, Gallery103268_Content.class);
    }

    /** The long-press menu item of the given group, as the view builds it. */
    static MenuItem contextItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + groupId);
    }

    /**
     * Stands in for the system's MediaStore, whose Robolectric fake refuses the _data column that
     * the app writes: it lists no rows and numbers each insert.
     */
    static final class MediaStoreDouble extends ContentProvider {
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void useMediaStoreDouble() {
        Robolectric.buildContentProvider(MediaStoreDouble.class).create(android.provider.MediaStore.AUTHORITY);
    }

    /**
     * Stands in for the wallpaper service: Robolectric's own shadow of WallpaperManager needs a class
     * that SDK 35 lacks. It keeps the size of the last stream set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerDouble {
        static int bytesSet = -1;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            bytesSet = data.readAllBytes().length;
            return 1;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for Glide's background loads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
