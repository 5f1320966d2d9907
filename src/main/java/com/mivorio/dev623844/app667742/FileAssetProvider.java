/*
 * Read-only content provider that serves the app's bundled assets, named by the URI path. Insert,
 * update and delete change nothing, and openFile returns null, so reads go through the asset-file
 * methods, which turn the path into an asset name and open it with AssetManager. query returns a
 * single row with name, size when known, type and data. Every file is reported as image/jpeg
 * whatever its name.
 */
package com.mivorio.dev623844.app667742;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// The asset manager is taken once here and used by every open and query call.
		this.assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Strips the leading slash, so the path "/img/a.jpg" becomes the asset name "img/a.jpg". A
		// missing or empty path gives no name.
		String assetFile = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (assetFile == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			return this.assetManager.openFd(assetFile);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Same lookup as openAssetFile; the MIME filter and options are not used.
		String assetFile = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (assetFile == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			return this.assetManager.openFd(assetFile);
		} catch (IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String filename = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		// Size 0 stands for unknown: a missing or unreadable asset, or an empty one, and then the
		// _size column is left out.
		long size = 0;
		if (filename != null) {
			try {
				AssetFileDescriptor afd = this.assetManager.openFd(filename);
				if (afd != null) {
					size = afd.getLength();
					// Only the length is needed, so the descriptor is closed at once.
					afd.close();
				}
			} catch (IOException e) {
			}
		}
		// Example: path "/img/a.jpg" for a 2048-byte asset gives the row ("a.jpg", 2048,
		// "image/jpeg", "a.jpg"); _data holds the last path segment, not a file path.
		String[] columns = size == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(size == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	private static String buildErrorMessage(Uri uri) {
		// The message comes from a string resource with the URI filled in.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
