package hr.fer.ztel.ictaac.egalerija_senior;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The host's part, where Robolectric 4.18.1 differs from a device:
 * - AssetManager.list(dir) names the direct children of dir (Robolectric names every file below it
 *   by its whole relative path);
 * - AssetManager.openFd opens an uncompressed asset (Robolectric refuses it). A MediaPlayer given
 *   that descriptor has the asset's path (e.g. "sounds/pas.mp3") as its DataSource, so a test can
 *   give it media info with ShadowMediaPlayer.addMediaInfo.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceAssets extends ShadowArscAssetManager14 {

	private static final Map<FileDescriptor, String> OPENED = Collections.synchronizedMap(new IdentityHashMap<FileDescriptor, String>());

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
		if (names == null) {
			return null;
		}
		Set<String> children = new LinkedHashSet<>();
		for (String name : names) {
			children.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
		}
		return children.toArray(new String[0]);
	}

	@Implementation
	protected static ParcelFileDescriptor nativeOpenAssetFd(long ptr, String fileName, long[] outOffsets) throws IOException {
		File file = new File("src/main/assets", fileName);
		ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		outOffsets[0] = 0;
		outOffsets[1] = file.length();
		OPENED.put(descriptor.getFileDescriptor(), fileName);
		DataSource.setFileDescriptorTransform((fd, offset) -> OPENED.containsKey(fd) ? OPENED.get(fd) : fd + ":" + offset);
		return descriptor;
	}
}
