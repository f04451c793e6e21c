package hr.fer.ztel.ictaac.egalerija_senior;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part: Android's AssetManager.list(dir) names the direct children of dir, while
 * Robolectric 4.18.1 names every file below it by its whole relative path ("a/b/c.png"). This
 * shadow keeps each name's first segment, as a device does.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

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
}
