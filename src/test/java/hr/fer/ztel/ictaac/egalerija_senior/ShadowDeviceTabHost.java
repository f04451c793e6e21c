package hr.fer.ztel.ictaac.egalerija_senior;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part, where Robolectric 4.18.1 differs from a device: its TabHost and TabSpec keep
 * the tabs to themselves and put no indicator into the TabWidget. With these shadows the
 * platform's own TabHost runs, as on a device.
 */
@Implements(TabHost.class)
public class ShadowDeviceTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowDeviceTabSpec {
	}
}
