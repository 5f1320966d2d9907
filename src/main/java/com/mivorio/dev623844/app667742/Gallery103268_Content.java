/*
 * Shows a swipeable pager of photos whose file names, titles and captions come from parallel
 * string-array resources, with each image read from app assets under the gallery folder.
 * PhotoPagerAdapter builds a PhotoViewerFragment per page, and the page-change callbacks push the
 * shared captionState into the visible pages. The options and context menus lead to three actions:
 * toggling captions, sharing a copy of the asset through a file provider, and setting the
 * wallpaper. The wallpaper path first asks for storage permission, then either exports the asset
 * to public Pictures and offers an "attach data" chooser, or streams it straight to
 * WallpaperManager. The wallpaperPending flag links that direct set to the receiver registered in
 * onCreate, which shows a success toast.
 */
package com.mivorio.dev623844.app667742;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery103268_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Created in onCreate; the caption toggle reads its fragmentRefs map to reach pages that are
     * still alive.
     */
    PhotoPagerAdapter pagerAdapter;
    /**
     * Static, so one helper is shared by every instance of this activity; only checkActivity uses
     * it.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    PhotoViewPager viewPager;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Read once at construction; it gates the wallpaper menu item, the context menu entry and both
     * wallpaper methods.
     */
    private boolean wallpaperSupported = (!FeatureFlags.isWallpaperDisabled());
    private boolean shareSupported = true;
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream. It is cleared when that call
     * fails or when the receiver reports the change, so the success toast appears only for changes
     * this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsDefault and is then replaced from saved state in onCreate and
     * onRestoreInstanceState; every new page is built with its current value.
     */
    private boolean captionState = captionsDefault;
    /**
     * Set to 2 before the rationale dialog reads it. It must match the case 2 in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Obtained in onCreate, so getItem must not run before then; each fragment receives it in
     * newInstance.
     */
    private ImageLoader imageLoader = null;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A saved bundle without the key yields true, while a fresh start uses captionsDefault.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for this display, e.g. 32 px at density 2.0, as the gap between
        // pages.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (restoreIndexFromIntent)
        {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or a missing key both give -1, which leaves the pager on its
            // default page.
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1)
                viewPager.setCurrentItem(index, false);
        }

        // refreshAds repeats this same call to reload the banner.
        AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Drops the captions item when captionsDefault is false and the wallpaper item when wallpaper
     * is not supported. Share is added in code instead of in the XML menu, pinned to the action
     * bar with an icon.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            if(!captionsDefault)
                menu.removeItem(R.id.captions);
            if(!wallpaperSupported)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if(shareSupported)
        {
            // Uses R.id.share as the item id so that onOptionsItemSelected can match it.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if(item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        switch(itemId)
        {
        case R.id.captions:
        {
            // Flips the shared state first, so the loop below and any page built later both use
            // the new value.
            captionState = !captionState;
            int position = viewPager.getCurrentItem();
            // Only the current page is forced (forceChange true); off-screen live pages get the
            // non-forced update in the loop.
            updateFragment(position, captionState, true);
            for(int i = 0; i < pagerAdapter.getCount(); ++i)
            {
                // Only pages that are still alive are updated; getItem() would build new ones
                Fragment cached = null;
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                if(ref != null)
                    cached = ref.get();
                PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                if(i != position && fragment != null)
                    fragment.updateCaption(captionState, false);
            }
            return true;
        }
        case R.id.set_as_wallpaper:
        {
            // Wallpaper is never set from here directly; the permission step decides, either at
            // once when granted or later in onRequestPermissionsResult.
            requestStoragePermission();
            return true;
        }
        case R.id.share:
        {
            // The chooser is null when sharing is off or copying the asset failed; in that case
            // nothing starts.
            Intent chooser = createShareChooser(viewPager.getCurrentItem());
            if(chooser != null)
                startActivity(chooser);
            return true;
        }
        default:
        {
            return super.onOptionsItemSelected(item);
        }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position)
    {
        viewPager.activeView = null;
        updateFragment(position, captionState, false);
    }

    /**
     * instantiateItem returns the fragment already attached at that page or creates one through
     * getItem, and records a weak reference to it. The bounds check keeps out-of-range pages, such
     * as position + 1 on the last page, from being built.
     */
    private void updateFragment(int page, boolean showCaption, boolean forceChange)
    {
        if (page >= 0 && page < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, page);
            if (fragment != null)
                fragment.updateCaption(showCaption, forceChange);
        }
    }

    private Uri exportImage(int index, boolean isWallpaper)
    {
        String currentPhoto = getPhotoPath(index);
        if (currentPhoto != "")
        {
            // The asset path is relative, e.g. "Gallery103268/gallery_0/a.jpg", so its last path
            // segment is the bare file name.
            Uri assetUri = Uri.parse(currentPhoto);
            if (assetUri == null)
                return null;

            String filename = assetUri.getLastPathSegment();
            // The extension keeps its dot, e.g. "a.png" gives ".png". A name without a dot gets no
            // extension.
            String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
            String prefix = filename;
            // Wallpaper exports become "wallpaper" plus the extension, e.g. wallpaper.png, then
            // wallpaper1.png.
            if (isWallpaper)
            {
                if (filename != null && !"".equals(filename))
                {
                    extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                    prefix = "wallpaper";
                } else
                {
                    prefix = "wallpaper";
                    extension = ".jpg";
                }
            } else
            {
                // A non-wallpaper export without a usable file name falls back to image.jpg.
                if (filename == null || "".equals(filename))
                {
                    prefix = "image";
                    extension = ".jpg";
                }
            }
            File dir = null;
            // From API 8 the public Pictures directory is asked for; older systems build the same
            // path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "American Flag Wallpaper");
            } else
            {
                dir = new File(Environment.getExternalStorageDirectory() +  File.separator + "Pictures" + File.separator + "American Flag Wallpaper");
            }
            // Creates the folder tree on the first export.
            if (!dir.exists())
                dir.mkdirs();
            String path = dir.getAbsolutePath();
            String fullPath = null;
            if (path != null)
            {
                fullPath = uniqueFileUri(path, prefix, extension);
            }

            Uri outUri = null;
            File output = null;
            if (fullPath != null)
            {
                outUri = Uri.parse(fullPath);
                if (outUri != null)
                {
                    output = new File(outUri.getPath());
                }
            }
            if (output != null)
            {
                try
                {
                    // openFd works only for assets stored uncompressed in the package; otherwise
                    // it throws an IOException, which the catch below turns into a failure toast.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(currentPhoto);
                    copyAsset(afd, output);
                    // The scan lets MediaStore index the new file, and findMediaUri later looks it
                    // up there by path.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                    sendBroadcast(mediaScanIntent);
                } catch(IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return outUri;
        }
        return null;
    }

    /**
     * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
     * builds its content Uri from the row _ID, e.g. .../images/media/42. When there is no row and
     * the file exists, it inserts one and returns the Uri of the new row. The result is null when
     * there is neither a row nor a file. The cursor is closed on both paths.
     */
    private static Uri findMediaUri(Context context, File outputFile)
    {
        String filePath = outputFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { filePath };
        String sortOrder = null;
        Cursor imagecursor = cr.query(baseUri, projection, selection, selectionArgs, sortOrder);

        Uri uri = null;
        if (imagecursor != null && imagecursor.moveToFirst())
        {
            int id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = Uri.withAppendedPath(contentUri, String.valueOf(id));
        } else
        {
            if (outputFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (imagecursor != null)
            imagecursor.close();
        return uri;
    }

    private static String uniqueFileUri(String parent, String prefix, String extension)
    {
        File file;
        String filename;
        int count = 0;
        do
        {
            filename = prefix + ((count > 0) ? String.valueOf(count) : "") + extension;
            file = new File(parent, filename);
            ++count;
        } while(file.exists());
        return "file://" + parent + File.separator + filename;
    }

    /**
     * Streams the descriptor's bytes into output through an 8 KB buffer. Any IOException from
     * reading, writing or closing is logged and rethrown to the caller. The finally block closes
     * both streams whether or not the copy succeeded.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File output) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            byte[] buffer = new byte[8192];
            int readcount = -1;
            while((readcount = in.read(buffer)) !=-1)
                out.write(buffer, 0, readcount);
        } catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }  finally
        {
            try
            {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            } catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so the caller must tell OK from Cancel by the
     * `which` argument.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClick)
    {
        new android.support.v7.app.AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, onClick)
        .setNegativeButton(android.R.string.cancel, onClick)
        .create()
        .show();
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED from any source. It toasts only while wallpaperPending is
     * set, and clearing the flag limits the toast to one per direct set.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset into the app's internal files directory under a name made of the current
     * time in milliseconds plus the original extension. The copy is exposed through FileProvider
     * with a read grant in an ACTION_SEND intent. Any exception, including an empty asset path,
     * makes it return null.
     */
    private Intent buildShareIntent(int index)
    {
        if(shareSupported)
        {
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
            String currentPhoto = getPhotoPath(index);
            if(currentPhoto != "")
            {
                // The extension is taken from the whole asset path, e.g. ".jpg" from
                // "Gallery103268/gallery_0/a.jpg".
                String extension = currentPhoto.contains(".") ? currentPhoto.substring(currentPhoto.lastIndexOf(".")) : "";
                String filename = System.currentTimeMillis() + extension;
                File outputFile = new File(getFilesDir(), filename);
                try {
                    InputStream ins = getAssets().open(currentPhoto);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    while ((count = ins.read(buffer, 0, buffer.length)) > 0
                            ) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    ins.close();
                    // The authority is the package name plus ".provider"; it has to match the
                    // FileProvider declared for this app, or getUriForFile throws and null is
                    // returned.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
                    // Without this grant, the receiving app could not open the content Uri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    return share;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when sharing is off or buildShareIntent failed, so callers must check before
     * calling startActivity.
     */
    private Intent createShareChooser(int index)
    {
        if(shareSupported)
        {
            Intent share = buildShareIntent(index);
            if(share != null)
            {
                String title = getString(R.string.share_using);
                return Intent.createChooser(share, title);
            }
            return null;
        }
        return null;
    }

    /**
     * Returns "" for an index outside the array or a blank entry; otherwise it returns the asset
     * path under the same gallery folder that getItem uses. For example, index 0 with the entry
     * "a.jpg" gives "Gallery103268/gallery_0/a.jpg".
     */
    private String getPhotoPath(int position)
    {
        String[] files = getResources().getStringArray(R.array.Gallery103268_photo_files);
        if(position < 0 || position >= files.length || "".equals(files[position]))
            return "";
        return "Gallery103268/gallery_0/" + files[position];
    }

    /**
     * From API 9, or whenever WallpaperHelper prefers a chooser, it hands off to setAsWallpaper,
     * which exports the file and lets another app apply it. Otherwise it streams the asset
     * straight into WallpaperManager.
     */
    private void setWallpaper(int position)
    {
        if(wallpaperSupported)
        {
            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ||
                    WallpaperHelper.prefersChooser())
                setAsWallpaper(position);
            else
            {
                String currentPhoto = getPhotoPath(position);
                if(currentPhoto != "")
                {
                    try
                    {
                        // Set before setStream so that the change broadcast caused by this call
                        // finds the flag already set.
                        wallpaperPending = true;
                        AssetManager manager = getResources().getAssets();
                        InputStream is = manager.open(currentPhoto);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try
                        {
                            wallpaperManager.setStream(is);
                        } finally
                        {
                            is.close();
                        }
                    } catch(IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to public storage, which needs the write permission checked in
     * requestStoragePermission, then resolves its MediaStore content Uri and offers an ATTACH_DATA
     * chooser. wallpaperSupported is passed as the isWallpaper flag, so the export is named
     * "wallpaper...".
     */
    private void setAsWallpaper(int position)
    {
        if(wallpaperSupported)
        {
            String filename = getPhotoPath(position);
            if (filename != "")
            {
                Uri imageUri = exportImage(position, wallpaperSupported);
                imageUri = findMediaUri(Gallery103268_Content.this, new File(imageUri.getPath()));
                if (imageUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anf) {
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.showFallback(this);
                        }
                        else
                        {
                            // No app handles "set as": set the wallpaper directly
                            try {
                                if (filename != "") {
                                    try {
                                        wallpaperPending = true;
                                        AssetManager manager = getResources().getAssets();
                                        InputStream is = manager.open(filename);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores code 2 for both request paths. When the permission is already granted, the wallpaper
     * is set at once for the current page. Otherwise the rationale dialog is shown first where the
     * system asks for it, and its OK button sends the same request. The answer then arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission()
    {
        permissionRequestCode = 2;
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery103268_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                };
                showConfirmDialog(getString(R.string.file_save_permission_request), onClick);
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }
        } else
        {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Dispatches on the group id that onCreateContextMenu assigned: 1 is wallpaper and 3 is share.
     * Group 2 is consumed without action. Any other group goes to super.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = viewPager.getCurrentItem();
        if (position != -1)
        {
            switch(item.getGroupId())
            {
                case 1:
                {
                    if(wallpaperSupported)
                    {
                        requestStoragePermission();
                    }
                    return true;
                }
                case 2:
                {

                    return true;
                }
                case 3:
                {
                    if(shareSupported)
                    {
                        Intent chooser = createShareChooser(position);
                        if(chooser != null)
                            startActivity(chooser);
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Every entry uses item id 0, so a selection can only be told apart by its group id (1 or 3).
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperSupported)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareSupported)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    /**
     * Builds pages on demand and keeps, in fragmentRefs, a weak reference per position to the live
     * fragment. The map is filled in instantiateItem and cleared in destroyItem. The count is the
     * length of the photo file array.
     */
    public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm)
        {
            super(fm);
        }

        public final int getCount()
        {
            String[] files = getResources().getStringArray(R.array.Gallery103268_photo_files);
            return files.length;
        }

        /**
         * Reads the three parallel arrays at the same index, so the titles and captions arrays
         * must be at least as long as the file array that getCount uses. The current captionState
         * is passed in so a new page matches the others.
         */
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                String[] files = resources.getStringArray(R.array.Gallery103268_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery103268_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery103268_photo_captions);
                if (files != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance("Gallery103268/gallery_0/" + files[position], titles[position], captions[position], captionState, imageLoader);
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // The map entry stays in place, but its reference is cleared, so get() returns null
            // and the caption loop skips this page.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if(ref != null)
                ref.clear();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Returns the fragment already added for this position, or one newly built by getItem.
            Object item = super.instantiateItem(container, position);
            if(item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                // Clears the old reference before storing the new one, so the map never holds two
                // references for one position.
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    @Override
    protected boolean checkActivity()
    {
        // Delegates to the shared static helper with the argument "none".
        return activityHelper.check(this, "none");
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate and onRestoreInstanceState read back.
        if (outState != null)
            outState.putBoolean("CaptionState", captionState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restores the caption flag before super, so any pages rebuilt during restore can pick up
        // the saved value.
        if(savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Gallery103268_activity_title);
    }

    @Override
    protected String getActivityType()
    {
        return "Photo";
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onPause()
    {

        super.onPause();
    }

    public void onResume()
    {

        super.onResume();
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }

    @Override
    public final String[] getActivityClasses()
    {
        // Reads the list from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onPageScrollStateChanged(int arg0)
    {
    }

    /**
     * Maps the two unpinned detail styles to their pinned versions and returns any other style
     * unchanged.
     */
    @Override
    protected final int getThemeStyle()
    {
        int baseStyle = super.getThemeStyle();
        switch(baseStyle)
        {
        case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
            baseStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
            break;
        case R.style.DetailOverrides_UnpinnedNoImage:
            baseStyle = R.style.DetailOverrides_PinnedNoImage;
            break;
        }
        return baseStyle;
    }

    @Override
    protected final boolean isContentActivity()
    {
        return true;
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Code 2 matches permissionRequestCode set in requestStoragePermission. A grant sets the
     * wallpaper for the page showing now, which may differ from the page shown when the request
     * was made. A denial or an empty result does nothing. Other codes go to super.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case 2:
                {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        setWallpaper(viewPager.getCurrentItem());
                    }
                    break;
                }

            default:
                {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
        }
    }

}
