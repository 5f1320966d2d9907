/*
 * Checks through the ContentResolver that the provider at this authority serves the asset whose
 * path follows it in the URI. The test covers the MIME type, a one-row query with name, size, type
 * and _data, and the bytes read through both a plain and a typed descriptor. A missing asset still
 * gets a query cursor, but without the _size column, and opening it fails with
 * FileNotFoundException.
 */
package com.mivorio.dev623844.app667742;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev623844.app667742.provider.FileAssetProvider/";
    private static final String ASSET = "Gallery103268/gallery_0/blue.jpg";

    @Test
    public void servesTheAssetNamedByTheUri() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + ASSET);
        byte[] expected;
        // The expected bytes come straight from the AssetManager, so the provider is compared with
        // the asset itself.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(ASSET)) {
            expected = in.readAllBytes();
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data holds the file name only, not a path.
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void missingAssetIsNotFoundAndListedWithoutSize() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "Gallery103268/gallery_0/none.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // getColumnIndex gives -1 for a column the cursor lacks.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message names the full URI that was asked for.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
