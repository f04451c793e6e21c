/*
 * Immutable event carrying a photo's Uri and whether it came from the camera.
 */
package hr.fer.ztel.ictaac.egalerija_senior.events;

import android.net.Uri;

public class PhotoEvent {

    private boolean isImageFromCamera = false;
    private Uri uri;

    public PhotoEvent(boolean isImageFromCamera, Uri uri) {
        this.isImageFromCamera = isImageFromCamera;
        this.uri = uri;
    }

    public boolean isImageFromCamera() {
        return isImageFromCamera;
    }

    public Uri getUri() {
        return uri;
    }

}
