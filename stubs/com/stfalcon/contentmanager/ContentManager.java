// Stand-in for the unserved ContentManager library (com.stfalcon.contentmanager), written from this app's calls.
package com.stfalcon.contentmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gets a picture for an activity, from the camera or from a gallery app. The activity passes its
 * results and instance state through; the listener hears the picture's Uri or the cancel. The
 * camera needs the app's FileProvider (authority: package name + ".fileprovider") to share
 * its cache folder.
 */
public class ContentManager {

    private static final int REQUEST_TAKE_PHOTO = 0x7c01;
    private static final int REQUEST_PICK_CONTENT = 0x7c02;
    private static final String KEY_PHOTO_PATH = "com.stfalcon.contentmanager.PHOTO_PATH";

    public enum Content {
        IMAGE("image/*");

        private final String type;

        Content(String type) {
            this.type = type;
        }
    }

    public interface PickContentListener {
        void onContentLoaded(Uri uri, String contentType);

        void onLoadContentProgress(int loadPercent);

        void onError(String error);

        void onCanceled();
    }

    private final Activity activity;
    private final PickContentListener listener;
    /** The file the camera writes the pending photo to. */
    private String photoPath;
    private Content pickedContent = Content.IMAGE;

    public ContentManager(Activity activity, PickContentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Starts the camera, which saves the photo to a new file in the app's cache folder. */
    public void takePhoto() {
        File photo = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri());
        start(intent, REQUEST_TAKE_PHOTO);
    }

    private Uri photoUri() {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(photoPath));
    }

    /** Lets the user choose an existing item of the given kind. */
    public void pickContent(Content content) {
        pickedContent = content;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(content.type);
        start(intent, REQUEST_PICK_CONTENT);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(e.getMessage());
        }
    }

    /** Handles the results of its own requests and ignores every other one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_CONTENT) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCanceled();
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            listener.onContentLoaded(photoUri(), Content.IMAGE.type);
        } else if (data != null && data.getData() != null) {
            listener.onContentLoaded(data.getData(), pickedContent.type);
        } else {
            listener.onError("No content was picked");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
    }
}
