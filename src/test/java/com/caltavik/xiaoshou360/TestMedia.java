package com.caltavik.xiaoshou360;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media library for tests: rows come back newest first, filtered by the MIME types
 * in the selection arguments; a file scan (as the camera intent with a file:// output asks)
 * answers the file's own address. Register with Robolectric.setupContentProvider(TestMedia.class, "media").
 */
public class TestMedia extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<>();

	public boolean onCreate() {
		return true;
	}

	public Uri insert(Uri uri, ContentValues v) {
		v.put("uri", uri.toString());
		rows.add(0, v);
		return uri;
	}

	public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
		MatrixCursor c = new MatrixCursor(new String[] { "_data" });
		for (ContentValues v : rows) {
			if (uri.toString().equals(v.get("uri")) && (args == null || Arrays.asList(args).contains(v.get("mime_type")))) {
				c.addRow(new Object[] { v.get("_data") });
			}
		}
		return c;
	}

	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		return out;
	}

	public String getType(Uri u) {
		return null;
	}

	public int delete(Uri u, String s, String[] a) {
		return 0;
	}

	public int update(Uri u, ContentValues v, String s, String[] a) {
		return 0;
	}
}
