package hr.fer.ztel.ictaac.egalerija_senior;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** The host's part, the device's microphone: what it records is in the output file when it stops. */
@Implements(MediaRecorder.class)
public class ShadowDeviceMediaRecorder extends ShadowMediaRecorder {
	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write(new byte[256]);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
