/*
 * Shows a grid of image assets and lets the user open, share or set one as wallpaper. The activity
 * builds the grid in onCreate; a tap sends the position to a content activity, and a long-press
 * menu returns the position as the item id with the action as the group id. Setting a wallpaper
 * needs a storage permission check first, and selectedPosition carries the chosen index across the
 * asynchronous permission request. From there, either a copy is saved to public Pictures, indexed
 * in MediaStore and handed to a "set as" chooser, or the asset is streamed straight into
 * WallpaperManager. wallpaperPending is shared with the receiver registered in onCreate, so a
 * direct set is confirmed by a toast when the wallpaper-changed broadcast arrives.
 */
package com.mivorio.dev623844.app667742;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gallery that shows an index of content images.
 */
public class Gallery103268 extends MivorioActivity implements ThumbnailClickListener {
    /**
     * Evaluated once, when the class loads. It gates the wallpaper menu entry, whether holders
     * register a context menu, and both wallpaper methods.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Together with wallpaperEnabled, decides whether thumbnails offer a long-press menu at all.
     */
    private static boolean shareEnabled = true;

    /**
     * One helper shared by all instances; checkActivity passes it this activity and "none".
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    /**
     * Created in onCreate only when the layout contains the recycler view.
     */
    PhotoIndexAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before asking for storage permission; onRequestPermissionsResult handles only that
     * code itself.
     */
    int permissionRequestCode;
    /**
     * Remembers which photo was chosen, so the permission result callback can set the same photo
     * as wallpaper later.
     */
    private int selectedPosition;

    /**
     * -1 means not resolved yet; onCreate fills it only in that case.
     */
    int startIndex = -1;

    private int unusedIndex = -1;

    /** Set while this activity is setting the wallpaper directly. */
    private boolean wallpaperPending = false;

    /**
     * A single instance, so the object unregistered in onDestroy is the one registered in
     * onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * thumbSize and spanCount stay 0 until onCreate derives them from the display size.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;

    /**
     * Saves an image asset from the assets directory to a directory on the local device.
     *
     * @param index position of the photo in the gallery
     * @param isWallpaper whether the copy is named as a wallpaper
     * @return the file Uri of the saved copy, or null
     */
    private Uri saveImage(int index, boolean isWallpaper) {

        // An empty array entry yields "", which skips all the work below and returns null.
        String imageFilePath = getPhotoPath(index);
        Uri savedFileUri = null;

        if (imageFilePath != "") {
            Uri sourceUri = Uri.parse(imageFilePath);
            if (sourceUri == null) {
                return null;
            }

            // For the asset path "Gallery103268/gallery_0/flag.png" this is "flag.png".
            String fileName = sourceUri.getLastPathSegment();
            int i = fileName.lastIndexOf(".");
            // The extension keeps its leading dot: "flag.png" gives ".png"; "flag" gives none.
            String extension = i < 0 ? "" : fileName.substring(i);

            // A wallpaper copy keeps only the extension, so "flag.png" is saved as
            // "wallpaper.png", before any counter is added.
            if (isWallpaper) {
                String prefix = "wallpaper";
                if (fileName != null && !"".equals(fileName)) {
                    i = fileName.lastIndexOf(".");
                    extension = i < 0 ? "" : fileName.substring(i);
                    fileName = prefix;
                } else {
                    fileName = prefix;
                    extension = ".jpg";
                }
            } else {
                // An ordinary copy keeps its asset name; only an empty name falls back to
                // "image.jpg".
                String prefix = "image";
                if (fileName == null || "".equals(fileName)) {
                    fileName = prefix;
                    extension = ".jpg";
                }
            }

            File saveFilePath;
            // From API 8 the public Pictures directory comes from the platform call; older
            // versions build the same "Pictures" path by hand under the external storage root.
            // Both use the same subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                saveFilePath = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator +
                        "American Flag Wallpaper");
            } else {
                saveFilePath = new File(
                        Environment.getExternalStorageDirectory()
                        + File.separator
                        + "Pictures"
                        + File.separator
                        + "American Flag Wallpaper");
            }
            // Creates the subfolder, with any missing parents, the first time a copy is saved.
            if (!saveFilePath.exists()) {
                saveFilePath.mkdirs();
            }

            // Earlier copies are not overwritten: if wallpaper.png exists, the next is
            // wallpaper1.png, then wallpaper2.png.
            String uniqueUri = getUniqueFileUri(saveFilePath.getAbsolutePath(),
                                                fileName, extension);

            if (uniqueUri != null) {
                savedFileUri = Uri.parse(uniqueUri);
            }

            File tempFile = null;
            if (savedFileUri != null) {
                tempFile = new File(savedFileUri.getPath());
            }

            if (tempFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the package. If it
                    // throws, no file is written but the Uri is still returned; findMediaUri then
                    // finds nothing and returns null, so no chooser is shown, and the failure
                    // toast tells the user.
                    AssetFileDescriptor assetDescriptor =
                            getResources().getAssets().openFd(imageFilePath);
                    // copyAsset closes both streams before this returns or throws.
                    copyAsset(assetDescriptor, tempFile);

                    // Scan the file so media apps can see the image.
                    Intent mediaScannerIntent
                            = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedFileUri);
                    sendBroadcast(mediaScannerIntent);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return savedFileUri;
    }

    /**
     * @param context used to access the file.
     * @param imageFile the File object whose location is to be resolved.
     * @return a content Uri for the image from the MediaStore, inserting a record when the
     *         file exists but is not listed yet; null otherwise.
     */
    private static Uri findMediaUri(Context context, File imageFile) {

        Uri imageContentUri = null;

        String filePath = imageFile.getAbsolutePath();
        // Looks for an images row whose DATA column equals the absolute path and fetches only its
        // _ID.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // Only the first matching row is used; for id 42 the result is EXTERNAL_CONTENT_URI with
        // "/42" appended.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imageContentUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } else {
            imageContentUri = null;
        }
        // The cursor is closed whichever branch above was taken.
        if (cursor != null) {
            cursor.close();
        }

        return imageContentUri;
    }

    /**
     * Builds a file Uri in the given directory whose name is not taken yet, appending a
     * counter to the base name when needed.
     */
    private static String getUniqueFileUri(String directory, String baseName, String extension) {
        // The bare name is tried first; only if it exists does the counter start, at 1.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor afd, File dstFile)
                                                        throws IOException {
        InputStream assetStream = null;
        OutputStream outputStream = null;

        try
        {
            // Each pass writes only the bytes actually read, so the last short chunk is copied
            // exactly; read returns -1 at the end of the asset.
            byte [] buffer = new byte [8192];
            assetStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));
            int read;

            while ((read = assetStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown after logging, so saveImage's catch can show the failure toast.
            throw ex;
        } finally {
            try {
                if (assetStream != null) {
                    assetStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream flushes its remaining bytes into the
                    // file.
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private String getPhotoPath(int index) {
        // The index is a grid position from the adapter, whose items come from
        // Gallery103268_photo_index_files. The same index selects the full-size entry in this
        // array, so both arrays must list the photos in the same order.
        String [] photoStrings = getResources().getStringArray(R.array.Gallery103268_photo_files);
        String imagePath;

        if (!"".equals(photoStrings[index])) {
            // Builds an asset path relative to the assets root, for example
            // "Gallery103268/gallery_0/" followed by the entry.
            imagePath = "Gallery103268" + "/" + "gallery_0" + "/" + photoStrings[index];
        } else {
            imagePath = "";
        }

        return imagePath;
    }

    /**
     * Runs only once storage permission is known to be granted, either from the context menu or
     * from the permission result.
     */
    private void setWallpaper(int index) {
        // On API 9 and later, or where supported, hand the image to a chooser; otherwise
        // set the wallpaper directly.

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsWallpaper(index);
            } else {
                String imageFilePath = getPhotoPath(index);
                if (imageFilePath != "") {
                    try {
                        // The flag is raised before setStream, so the wallpaper-changed broadcast
                        // that follows finds it set and shows success. It is cleared on failure,
                        // so a later unrelated change shows no toast.
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(imageFilePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            // Closed in finally, so the asset stream is released even when
                            // setStream throws.
                            imageStream.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery103268.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to shared storage, resolves its MediaStore Uri and offers it to apps that
     * accept "set as" data.
     */
    private void setAsWallpaper(int index) {
        // Set the image as the wallpaper.

        if (wallpaperEnabled) {
            String imageFilePath = getPhotoPath(index);
            if (imageFilePath != "") {
                // Inside this branch wallpaperEnabled is true, so the copy is always named as a
                // wallpaper.
                Uri savedFileUri = saveImage(index, wallpaperEnabled);

                File imageFile = new File(savedFileUri.getPath());
                // findMediaUri returns null when the copy was not written; in that case no chooser
                // is launched.
                Uri imageContentUri = findMediaUri(this, imageFile);

                if (imageContentUri != null) {
                    // The URI is pointing at the real file, not a local copy.
                    Uri uri = imageContentUri;
                    // ACTION_ATTACH_DATA with an image type lists apps that can use the image,
                    // such as wallpaper or contact-photo pickers. The grant flags let the chosen
                    // app open the content Uri.
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.setDataAndType(uri, "image/*");
                    i.putExtra("mimeType", "image/*");
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(i,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        // No activity handles the intent: launch wallpaper setup if available,
                        // otherwise set the wallpaper directly.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                String imagePath = getPhotoPath(index);
                                if (imagePath != "") {
                                    try {
                                        // Same pending-flag handling as the direct path in
                                        // setWallpaper, so the receiver can confirm success.
                                        wallpaperPending = true;
                                        InputStream imageStream = getResources().getAssets().open(imagePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                        } finally {
                                            imageStream.close();
                                        }
                                    } catch (IOException exc) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery103268.this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc) {
                                // Ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onThumbnailClick(int position) {
        // Open the selected photo in the content view.
        try {
            // The content class is looked up by name at run time; if it cannot be found, the tap
            // does nothing.
            Class contentClass = Class.forName("com.mivorio.dev623844.app667742.Gallery103268_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing content activity in the back stack and removes the
            // activities above it, instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position travels under the "index_position" key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected final boolean isAdsSuppressed() {
        // Ads are not suppressed on this screen.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery103268_activity_title);
    }

    @Override
    protected final boolean checkActivity() {
        return helper.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        // After the base refresh, the banner is reloaded into the content ad area, the same slot
        // that onCreate fills.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdManager.loadBannerAd(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 for wallpaper, 3 for share.
        int position = item.getItemId();

        // RecyclerView.NO_POSITION is what getAdapterPosition returns for an unbound holder, so
        // such an item carries no photo index.
        if (position == RecyclerView.NO_POSITION) {
            result = super.onContextItemSelected(item);
        } else {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    // Set as wallpaper.

                    if (wallpaperEnabled) {

                        // Must match the case handled in onRequestPermissionsResult.
                        permissionRequestCode = 2;

                        // The file is stored into the default location on external storage.
                        // Ensure permission is granted to save the file there.

                        selectedPosition = position;

                        boolean accept = true;
                        // If permission is already granted, accept stays true and the wallpaper is
                        // set at once. Otherwise the work resumes in onRequestPermissionsResult,
                        // and only if the user grants permission.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            accept = false;
                            // The rationale is shown when the user has refused before. Both dialog
                            // buttons share one listener, which asks again only for the positive
                            // button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener =
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int choice) {
                                                if (choice == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(Gallery103268.this,
                                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                            permissionRequestCode);
                                                }
                                            }
                                        };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            } else {
                                // With no rationale needed, the system permission dialog is shown
                                // directly.
                                ActivityCompat.requestPermissions(this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode);
                            }
                        }

                        if (accept) {
                            setWallpaper(selectedPosition);
                        }
                    }
                    // The selection counts as handled even when wallpapers are disabled, so it is
                    // not passed on to the base class.
                    result = true;
                    break;

                // ThumbnailHolder never adds items in group 2, so this case only consumes the
                // selection.
                case 2:
                    // Save image to files.
                    result = true;
                    break;

                case 3:
                    // Share.

                    if (shareEnabled)
                    {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // Every photo is shared with the JPEG type, whatever its file extension.
                        shareIntent.setType("image/jpeg");
                        String imageFilePath = getPhotoPath(position);
                        if (imageFilePath != "") {
                            // The asset path is appended to a content Uri of the package's
                            // FileAssetProvider, so sharing makes no file copy and asks for no
                            // storage permission.
                            Uri imageQueryUri = Uri.parse(
                                    "content://com.mivorio.dev623844.app667742.provider.FileAssetProvider/"
                                    .concat(imageFilePath));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageQueryUri);

                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            // An empty array entry leaves nothing to share, so no chooser is
                            // started.
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    result = true;
                    break;

                default:
                    result = super.onContextItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes to confirm when a wallpaper has been set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once per creation; onDestroy must unregister this same receiver.
        registerReceiver(wallpaperReceiver, filter);

        if (startIndex == -1) {
            // Resolved only while the field still holds its -1 default.
            startIndex = OptionsMenuHandler.resolveStartIndex(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // On a 1080x1920 display: min(360, 640) = 360, 1080/360 = 3 columns and thumbSize 360.
            // On 1920x1080: 360 again, 1920/360 = 5 with a remainder, so 6 columns, and thumbSize
            // 1920/6 = 320.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            // Comparing with the exact double quotient detects a remainder lost in integer
            // division. One more column is added, so thumbnails shrink rather than leave a gap.
            if (spanCount < (double) display.getWidth() / (double) thumbSize) {
                spanCount = spanCount + 1;
            }
            // Recomputed so the columns exactly fill the screen width.
            thumbSize = display.getWidth() / spanCount;

            // Item changes do not change the size of the recycler view itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed both as the context and as the click listener that receives
            // taps.
            adapter = new PhotoIndexAdapter(this, thumbSize, this);

            if (layoutType == 1) {
                // Spacing between cells is added only to the grid layout.
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }


        // Initialize the ads.

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // The banner is loaded once at creation; refreshAds loads it again later.
        AdManager.loadBannerAd(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches permissionRequestCode. When the request is cancelled, the arrays are empty
            // and nothing happens.
            case 2: {
                // Permission to write to external storage was requested.

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the position stored in onContextItemSelected before the permission was
                    // requested.
                    setWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag. Any wallpaper
     * change that arrives while the flag is set shows the success toast once.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Feeds the grid from Gallery103268_photo_index_files, read once when the adapter is built.
     * Each cell is a square thumbnail of thumbSize pixels.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        int photoArrayResId;

        String [] photoFiles;

        Resources resources;

        /**
         * One loader instance, taken from ImageLoader.getInstance with the creating context.
         */
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;

        private int thumbSize;

        /**
         * Given to each holder; a tap goes from the holder to this listener, which is the
         * activity.
         */
        private ThumbnailClickListener clickListener;

        // Stores and recycles views as they are scrolled off screen.
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ThumbnailClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbWidth,
                                   ThumbnailClickListener thumbnailClickListener) {

                super(itemView);

                // Set the click listener for each item in the grid.
                clickListener = thumbnailClickListener;
                itemView.setOnClickListener(this);

                // When both actions are disabled, no context menu listener is set, and a long
                // press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                // Adjust layout so thumbnails are a reasonable size.
                if (thumbnail != null) {
                    // Width and height are both thumbWidth, so every thumbnail is square.
                    LinearLayout.LayoutParams lp
                            = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at tap time, so it matches the adapter's current data
                    // rather than the data at bind time.
                    int position = getAdapterPosition();
                    clickListener.onThumbnailClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // Storing the position as the item id is how onContextItemSelected knows which
                // photo was chosen.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 is the wallpaper action in onContextItemSelected.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Group 3 is the share action in onContextItemSelected.
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }

            }
        }

        public PhotoIndexAdapter(Context context, int thumbSize,
                                 ThumbnailClickListener thumbnailClickListener) {

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            // Thumbnails come from this array; the activity opens the same positions in
            // Gallery103268_photo_files.
            this.photoArrayResId = R.array.Gallery103268_photo_index_files;
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbSize = thumbSize;
            clickListener = thumbnailClickListener;
        }

        @Override
        public final int getItemCount() {
            // One cell for each entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Same asset prefix as getPhotoPath, but the entry comes from the thumbnail array.
                String filename = "Gallery103268" + "/" + "gallery_0" + "/" + photoFiles[position];
                ImageTarget imageTarget = new ImageTarget(thumbHolder.thumbnail, filename);

                // The view is tagged with the file it is bound to before loading. The tag is
                // cleared below when the drawable comes back at once.
                thumbHolder.thumbnail.setTag(filename);
                BitmapDrawable img = imageLoader.load(filename, imageTarget);
                if (img != null) {
                    // The image is already available: show it right away.
                    thumbHolder.thumbnail.setImageDrawable(img);
                    thumbHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent so its layout params apply; attachToRoot is false because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            ThumbnailHolder thumbnailHolder
                    = new ThumbnailHolder(view, thumbSize, clickListener);
            return thumbnailHolder;
        }
    }

}
