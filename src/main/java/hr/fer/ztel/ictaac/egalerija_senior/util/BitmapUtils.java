package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	public static final int THUMBNAIL_SIZE = 256;

	public static Bitmap getThumbnail(File file, ContentResolver cr) throws IOException {
		return getThumbnail(Uri.fromFile(file), cr);
	}

	/**
	 * Stvara thumbnail bitmapu na zadanom URI-ju proseen za prikaz na zaslonu
	 *
	 * @param uri URI od fajla
	 * @param cr  ContentResolver koji se koristi za otvaranje InputStream-a
	 * @return Bitmapa proseena za prikaz na zaslonu
	 */
	public static Bitmap getThumbnail(Uri uri, ContentResolver cr) throws IOException {
		return getThumbnailFromUri(uri, cr);
	}

	/**
	 * Stvara thumbnail bitmapu na zadanom URI-ju proseenu za prikaz na zaslonu
	 *
	 * @param uri URI od fajla
	 * @param am  AssetManager koji se koristi za otvaranje InputStream-a
	 * @return Bitmapa proseena za prikaz na zaslonu
	 */
	public static Bitmap getThumbnail(Uri uri, AssetManager am) throws IOException {
		return getThumbnailFromUri(uri, am);
	}

	/**
	 * Stvara thumbnail bitmapu na zadanom URI-ju proseenu za prikaz na zaslonu
	 *
	 * @param filePath Putanja do fajla
	 * @param am       AssetManager koji se koristi za otvaranje InputStream-a
	 * @return Bitmapa proseena za prikaz na zaslonu
	 */
	public static Bitmap getThumbnail(String filePath, AssetManager am) throws IOException {
		return getThumbnailFromUri(Uri.parse(filePath), am);
	}

	/**
	 * The source is opened twice. The first pass decodes only the bounds, which uses up the
	 * stream; the second decodes the pixels. obj must be a ContentResolver or an AssetManager.
	 */
	private static Bitmap getThumbnailFromUri(Uri uri, Object obj) throws IOException {
		InputStream input = null;
		if (obj instanceof ContentResolver) {
			input = ((ContentResolver) obj).openInputStream(uri);
		} else if (obj instanceof AssetManager) {
			// The AssetManager opens only the path part of the URI, so the scheme and any query
			// are ignored.
			input = ((AssetManager) obj).open(uri.getPath());
		}
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		Bitmap bitmap;
		// Bounds of -1 mean the decoder could not read the image, so the method returns null and
		// does no second pass.
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
			return null;
		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
		// This is integer division before widening to double. For example, 1000 / 256 gives a
		// ratio of 3.0, not 3.9. Images of 256 pixels or less keep a ratio of 1.0.
		double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;
		Rect padding;
		if (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) {
			// For images larger than THUMBNAIL_SIZE this is negative. For example, a height of
			// 1000 gives (int) (0.5 * -744) = -372. A width of 100 gives 78.
			int padd = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outHeight));
			padding = new Rect(0, padd, 0, padd);
		} else {
			int padd = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outWidth));
			padding = new Rect(padd, 0, padd, 0);
		}
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// A ratio of 3.0 becomes a sample size of 2, so a 1000-pixel side is decoded at 500
		// pixels.
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		input = null;
		if (obj instanceof ContentResolver) {
			input = ((ContentResolver) obj).openInputStream(uri);
		} else if (obj instanceof AssetManager) {
			input = ((AssetManager) obj).open(uri.getPath());
		}
		bitmap = BitmapFactory.decodeStream(input, padding, bitmapOptions);
		input.close();
		return bitmap;
	}

	/*
	 * Makes sure that bitmap factory scales the image in powers of 2
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio) {
		// This rounds down to a power of two: 3 gives 2 and 5 gives 4. A ratio below 1 floors to
		// 0, whose highest bit is 0, so the result is 1.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0) return 1;
		else return k;
	}

	/**
	 * @param borderSize duljina granice u pikselima
	 * @param borderColor boja granice
	 * @return Bitmapa s okvirom zadane boje
	 */
	public static Bitmap getSymbolBitmap(Bitmap bmp, int borderSize, int borderColor) {
		// Each side gets 1.2 times the border, while the top and bottom get exactly the border.
		// For example, a border of 10 around a 100x100 bitmap gives 124x120.
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + (int) (borderSize * 2 * 1.2), bmp.getHeight() + borderSize * 2, bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(borderColor);
		// This offset matches the border widths, which centres the bitmap. With a border of 10 the
		// offset is (12, 10).
		canvas.drawBitmap(bmp, (int) (borderSize * 1.2), borderSize, null);
		return bmpWithBorder;
	}

	/**
	 * This follows the same two-pass decode as getThumbnailFromUri, but imagePath names a file in
	 * the app's internal storage. The file is reopened for the second pass.
	 */
	public static Bitmap getInternallyStoredBitmap(Context context, String imagePath) throws IOException {
		FileInputStream input = context.openFileInput(imagePath);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		Bitmap bitmap;
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
			return null;
		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
		double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;
		Rect padding;
		if (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) {
			int padd = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outHeight));
			padding = new Rect(0, padd, 0, padd);
		} else {
			int padd = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outWidth));
			padding = new Rect(padd, 0, padd, 0);
		}
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		input = context.openFileInput(imagePath);
		bitmap = BitmapFactory.decodeStream(input, padding, bitmapOptions);
		input.close();
		return bitmap;
	}
}
