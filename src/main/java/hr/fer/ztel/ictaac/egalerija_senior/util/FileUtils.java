package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Putanje do datoteka odabranih u galeriji.
 */
public class FileUtils {

	/**
	 * A path to read the Uri's content from: the file's own path, the media file's path where it
	 * is readable, else a copy in the cache dir, or the URL itself for http(s).
	 *
	 * @return the path, or null for other kinds of Uri
	 * @throws IOException when the content cannot be copied
	 */
	public static String getPath(Context context, Uri uri) throws IOException {
		String scheme = uri.getScheme();
		if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if ("http".equals(scheme) || "https".equals(scheme)) {
			return uri.toString();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		String data = queryDataColumn(resolver, uri);
		if (data != null && new File(data).canRead()) {
			return data;
		}
		InputStream in = resolver.openInputStream(uri);
		if (in == null) {
			return null;
		}
		File copy = new File(context.getCacheDir(), "picked_image");
		try {
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return copy.getAbsolutePath();
	}

	/** The media store's _data column of the Uri, or null where the provider has none. */
	private static String queryDataColumn(ContentResolver resolver, Uri uri) {
		Cursor cursor;
		try {
			cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		} catch (RuntimeException e) {
			// Providers other than the media store may reject the column.
			return null;
		}
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			if (column >= 0 && cursor.moveToFirst()) {
				return cursor.getString(column);
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
