/*
 * Lets the user choose a story image from one of three sources (a camera photo, a gallery image or
 * a symbol) inside the StoryImageDialogActivity tabs. Camera and gallery results arrive as sticky
 * PhotoEvents while the fragment is started, and symbol results come back through onActivityResult
 * from SymbolPickerDialogActivity. Each process method resets the other two source buttons,
 * records lastSelectedOption and loads a bitmap. Camera and gallery bitmaps are then saved as JPEG
 * files, and the thumbnail is shown on the matching button. onImageCreateSuccess finally writes
 * the path from getImagePath and the bitmap into the shared TabData, notifies the activity and
 * unlocks the label tab.
 */
package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SymbolPickerDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.events.PhotoEvent;
import hr.fer.ztel.ictaac.egalerija_senior.util.BitmapUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.FileUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * At most one source is current at a time. lastSelectedOption picks which of the three path fields
 * getImagePath returns, and a successful pick leaves a thumbnail only on that source's button
 * while the other two show their default backgrounds.
 */
public class TabFragmentImage extends Fragment implements TabFragment {

    /**
     * Marker substrings built into generated file names; onCreateView searches an edited entry's
     * path for them to tell camera and gallery images apart from symbols.
     */
    private static final String FROM_CAMERA = "egalerija_photo";
    /**
     * Filled with the current time in milliseconds, e.g. 12345 gives egalerija_photo_12345.jpg.
     */
    private static final String FROM_CAMERA_FILE_NAME = FROM_CAMERA + "_%s" + ".jpg";
    private static final String FROM_GALLERY = "egalerija_image";
    private static final String FROM_GALLERY_FILE_NAME = FROM_GALLERY + "_%s" + ".jpg";
    private static final int BITMAP_QUALITY = 85;
    /**
     * Raw pixel size above which saved JPEGs use quality 80 instead of 100; 30 * 1024 * 1024 =
     * 31,457,280 bytes.
     */
    private static final int FULL_QUALITY_SIZE_LIMIT = 30 * 1024 * 1024; // 30 MB
    /**
     * Source codes stored in lastSelectedOption and passed to generateImageFileName and
     * resetThumbnailImageButton; the initial -1 means nothing has been chosen.
     */
    private static final int ACTION_CAPTURE_PHOTO = 0;
    private static final int ACTION_IMAGE_FROM_GALLERY = 1;
    private static final int ACTION_SELECT_SYMBOL = 2;
    private static final int CAMERA_CAPTURE_PHOTO_REQUEST = 1;
    private static final int SELECT_IMAGE_FROM_GALLERY_REQUEST = 2;
    /**
     * Request code for the symbol picker; onActivityResult acts on this code alone.
     */
    private static final int SELECT_SYMBOL_REQUEST = 3;
    private static final int SELECT_IMAGE_FROM_KITKAT_GALLERY_REQUEST = 4;
    /**
     * Key under which the picker's result Intent carries the chosen Symbol.
     */
    public static final String SELECTED_SYMBOL_INTENT_EXTRA = "SELECTED_SYMBOL_INTENT_EXTRA";

    private Button nextButton;
    private ImageButton capturePhotoImageButton;
    private ImageButton selectFromGalleryImageButton;
    private ImageButton selectSymbolImageButton;
    private OnTabStatusChangeListener onTabStatusChangeListener;
    private OnTabDataChangeListener onTabDataChangeListener;
    private TabData tabData;

    /**
     * After a successful pick, the camera and gallery paths are bare generated file names in the
     * app's private files directory, while the symbol path is relative to the app assets.
     */
    private String capturedPhotoPath;
    private String selectedSymbolPath;
    private String selectedImagePath;
    private Symbol selectedSymbol;

    /**
     * Latest picked bitmap; it is both handed to tabData and shown on a button, so recycling the
     * button's bitmap also recycles the one tabData holds.
     */
    private Bitmap lastSelectedBitmap;
    private int lastSelectedOption = -1;

    private ContentResolver contentResolver;
    private Application application;

    /**
     * Created in onLoadingStarted of a network load and dismissed by the completion, failure and
     * cancellation callbacks.
     */
    private ProgressDialog imageLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast and the ones below require the host to be StoryImageDialogActivity, whose
        // shared TabData carries an entry that is being edited.
        tabData = ((StoryImageDialogActivity)getActivity()).getGlobalTabData();

        View view = inflater.inflate(R.layout.tab_image_content, container, false);

        TextView title = (TextView) view.findViewById(R.id.tab_image_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.topMargin = ScreenUtils.scale(12);
        title.setLayoutParams(titleLp);
        title.setTypeface(Application.FONT_SEMI_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25));

        RelativeLayout imageContainer = (RelativeLayout) view.findViewById(R.id.tab_image_container);
        RelativeLayout.LayoutParams imageContainerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageContainerLp.topMargin = ScreenUtils.scale(40);
        imageContainerLp.bottomMargin = ScreenUtils.scale(60);
        imageContainer.setLayoutParams(imageContainerLp);

        application = (Application) getActivity().getApplication();
        contentResolver = getActivity().getContentResolver();
        // The host activity receives both the tab-status callbacks and the data-change callbacks.
        onTabStatusChangeListener = (StoryImageDialogActivity)getActivity();
        onTabDataChangeListener = (StoryImageDialogActivity)getActivity();

        capturePhotoImageButton = (ImageButton) view.findViewById(R.id.btn_capture_photo);
        // One layout params object is shared by all three source buttons, and textLlp is shared by
        // their three labels.
        LinearLayout.LayoutParams buttonLlp = new LinearLayout.LayoutParams(ScreenUtils.scale(152), ScreenUtils.scale(152));
        capturePhotoImageButton.setLayoutParams(buttonLlp);
        // The activity starts camera and gallery picks; their results come back through
        // onPhotoEvent, not onActivityResult.
        capturePhotoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StoryImageDialogActivity)getActivity()).takePhoto();
            }
        });

        TextView capturePhotoText = (TextView) view.findViewById(R.id.btn_capture_photo_text);
        LinearLayout.LayoutParams textLlp = new LinearLayout.LayoutParams(ScreenUtils.scale(152), LinearLayout.LayoutParams.WRAP_CONTENT);
        textLlp.topMargin = ScreenUtils.scale(10);
        capturePhotoText.setLayoutParams(textLlp);
        capturePhotoText.setTypeface(Application.FONT_REGULAR);
        capturePhotoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16));

        selectFromGalleryImageButton = (ImageButton) view.findViewById(R.id.btn_from_gallery);
        selectFromGalleryImageButton.setLayoutParams(buttonLlp);
        selectFromGalleryImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StoryImageDialogActivity)getActivity()).selectFromGallery();

            }
        });
        TextView selectFromGalleryText = (TextView) view.findViewById(R.id.btn_from_gallery_text);
        selectFromGalleryText.setLayoutParams(textLlp);
        selectFromGalleryText.setTypeface(Application.FONT_REGULAR);
        selectFromGalleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16));

        selectSymbolImageButton = (ImageButton) view.findViewById(R.id.btn_from_symbols);
        selectSymbolImageButton.setLayoutParams(buttonLlp);
        selectSymbolImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Symbol picking is started from this fragment, so its result comes to this
                // fragment's onActivityResult.
                openDialogToSelectSymbol();
            }
        });
        TextView selectSymbolText = (TextView) view.findViewById(R.id.btn_from_symbols_text);
        selectSymbolText.setLayoutParams(textLlp);
        selectSymbolText.setTypeface(Application.FONT_REGULAR);
        selectSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16));

        nextButton = (Button) view.findViewById(R.id.btn_next_label);
        RelativeLayout.LayoutParams nextButtonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(60));
        nextButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextButton.setLayoutParams(nextButtonLp);
        nextButton.setBackgroundDrawable(GraphicsUtils.createDialogGreenButton(getActivity()));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fragment enables the button in onImageCreateSuccess and in the editing
                // branch below, and disables it in forgetResetImage.
                onTabStatusChangeListener.selectNextTab(Constants.LABEL_TAB_TAG);
            }
        });
        nextButton.setTypeface(Application.FONT_REGULAR);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));

        // When editing, the stored path decides which button shows the existing bitmap. A path
        // containing egalerija_photo is a camera photo, one containing egalerija_image is a
        // gallery image, and anything else is a symbol. lastSelectedOption is set so that
        // getImagePath returns the same path. onImageCreateSuccess is not called, so tabData is
        // left unchanged.
        if (tabData != null && tabData.isEditing()) {
            String imagePath = tabData.getImagePath();

            if (imagePath.contains(FROM_CAMERA)) {
                lastSelectedOption = ACTION_CAPTURE_PHOTO;
                capturedPhotoPath = tabData.getImagePath();
                showThumbnailOfCapturedPhoto(tabData.getBitmap());
            } else if (imagePath.contains(FROM_GALLERY)) {
                lastSelectedOption = ACTION_IMAGE_FROM_GALLERY;
                selectedImagePath = tabData.getImagePath();
                showThumbnailOfSelectedImage(tabData.getBitmap());
            } else {
                showThumbnailOfSelectedSymbol(tabData.getBitmap());
                selectedSymbolPath = tabData.getImagePath();
                lastSelectedOption = ACTION_SELECT_SYMBOL;
            }

            nextButton.setEnabled(true);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, which leaves the current selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_SYMBOL_REQUEST:
                    processSelectedSymbol(data);
                    break;
            }
        }
    }

    private void processCapturedPhoto(Uri uri) {
        try {
            // Deletes the file named by the previous photo path before a new name replaces it.
            if (capturedPhotoPath != null) {
                File file = new File(capturedPhotoPath);
                file.delete();
            }
            // Resetting the other sources recycles their thumbnails and deletes a stored gallery
            // file.
            resetImageFromGalleryImageButton();
            resetSelectedSymbolImageButton();
            lastSelectedOption = ACTION_CAPTURE_PHOTO;

            // The thumbnail bitmap is what gets saved: as a public copy in the external image
            // directory, and as the private file whose name becomes capturedPhotoPath.
            lastSelectedBitmap = BitmapUtils.getThumbnail(uri, this.contentResolver);
            Log.d(Constants.TAG, "TEMP = " + uri);

            capturedPhotoPath =  generateImageFileName(ACTION_CAPTURE_PHOTO);
            File externalPhotoFile = getPhotoOutputFile(ACTION_CAPTURE_PHOTO);
            saveImageToExternalStorage(lastSelectedBitmap, externalPhotoFile.getAbsolutePath());
            saveImageToInternalStorage(lastSelectedBitmap, capturedPhotoPath);
            Log.d(Constants.TAG, "CAPTURED = " + capturedPhotoPath);
            showThumbnailOfCapturedPhoto(lastSelectedBitmap);
            // Only the external copy is announced to the media scanner.
            addPhotoToGallery(externalPhotoFile);
            onImageCreateSuccess();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Došlo je do neočekivane greške kod spremanja fotografije. Molimo pokušajte ponovno.", Toast.LENGTH_LONG).show();
            capturedPhotoPath = null;
            forgetResetImage();
            e.printStackTrace();
        }
    }

    private void showThumbnailOfCapturedPhoto(Bitmap bitmap) {
        showThumbnail(bitmap, capturePhotoImageButton);
    }

    /**
     * Deletes a stored photo and restores the camera button's default look; it does nothing when
     * no photo path is set.
     */
    private void resetCapturePhotoImageButton() {
        if (capturedPhotoPath != null) {
            File storedPhotoFile = new File(capturedPhotoPath);
            if (storedPhotoFile.exists()) {
                storedPhotoFile.delete();
            }
            resetThumbnailImageButton(capturePhotoImageButton, ACTION_CAPTURE_PHOTO);
        }
    }

    /**
     * Calls generateImageFileName again, so this external name carries its own timestamp and can
     * differ from the internal name generated just before it.
     */
    private File getPhotoOutputFile(int action) throws IOException {
        String fileName = generateImageFileName(action);
        File storageDir = application.getResourceLoader().getExternalImageDirectory();
        Log.d(Constants.TAG, "GENERATED = " + new File(storageDir, fileName).getAbsoluteFile());
        return new File(storageDir, fileName);
    }

    /**
     * Returns a bare file name with no directory, which openFileOutput in
     * saveImageToInternalStorage needs because it rejects names containing a path separator.
     */
    private String generateImageFileName(int action) {
        String fileName;

        if (action == ACTION_CAPTURE_PHOTO) {
            fileName = String.format(FROM_CAMERA_FILE_NAME, System.currentTimeMillis());
        } else {
            fileName = String.format(FROM_GALLERY_FILE_NAME, System.currentTimeMillis());
        }
        return fileName;
    }

    /**
     * Asks the media scanner to index the given external copy of the photo.
     */
    private void addPhotoToGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(mediaScanIntent);
    }

    @SuppressLint("NewApi")
    private void processImageFromGallery(Uri selectedImageUri) {
        try {
            // The previous gallery copy is deleted and the other sources are reset before the new
            // image is read, even if reading fails later.
            if (selectedImagePath != null) {
                File file = new File(selectedImagePath);
                file.delete();
            }
            resetCapturePhotoImageButton();
            resetSelectedSymbolImageButton();
            lastSelectedOption = ACTION_IMAGE_FROM_GALLERY;

            if (selectedImageUri != null) {
                if (TextUtils.isEmpty(selectedImagePath)) {
                    selectedImagePath = selectedImageUri.getPath();
                }

                // FileUtils.getPath resolves the URI to a local path or URL, and its result
                // replaces the value assigned just above. A null result ends processing without
                // touching tabData.
                selectedImagePath = FileUtils.getPath(getActivity(), selectedImageUri);

                if (selectedImagePath != null) {
                    // Network URLs are loaded asynchronously through the app's image loader with a
                    // 256x256 target size; saving and display then happen in onLoadingComplete.
                    ImageSize targetSize = new ImageSize(256, 256);
                    if (selectedImagePath.startsWith("http")) {
                        application.getImageLoader().loadImage(selectedImagePath, targetSize, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                imageLoadingDialog = new ProgressDialog(getActivity());
                                imageLoadingDialog.setMessage("Dohvaćam sliku ...");
                                imageLoadingDialog.show();
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // lastSelectedBitmap must be set first, because
                                // saveSelectedImageAndDisplayIt reads it.
                                lastSelectedBitmap = loadedImage;
                                saveSelectedImageAndDisplayIt();
                                imageLoadingDialog.dismiss();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Failure and cancellation only close the dialog and show a
                                // message. The other sources stay reset and tabData keeps its
                                // current values.
                                imageLoadingDialog.dismiss();
                                Toast.makeText(getActivity(), "Slika ne postoji ili se dogodila greška na mreži.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                imageLoadingDialog.dismiss();
                                Toast.makeText(getActivity(), "Slika ne postoji ili se dogodila greška na mreži.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if (selectedImageUri.toString().contains("docs.file")) {
                        try {
                            // URIs containing docs.file are decoded straight from the content
                            // stream at full size, not as a thumbnail. decodeStream yields null
                            // for non-image data, and saveSelectedImageAndDisplayIt turns that
                            // into an error.
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(selectedImageUri);
                            lastSelectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            saveSelectedImageAndDisplayIt();
                        } catch (FileNotFoundException e) {
                            onImageLoadError();
                            e.printStackTrace();
                        }
                    } else {
                        // Local files are read as a thumbnail from the resolved path.
                        lastSelectedBitmap = BitmapUtils.getThumbnail(new File(selectedImagePath), getActivity().getContentResolver());
                        saveSelectedImageAndDisplayIt();
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from the thumbnail read ends up here.
            onImageLoadError();
            e.printStackTrace();
        }
    }

    /**
     * Clears the gallery path so getImagePath returns null for the gallery option.
     */
    private void onImageLoadError() {
        Toast.makeText(getActivity(), "Došlo je do neočekivane greške kod čitanja slike iz galerije. Molimo pokušajte ponovno.", Toast.LENGTH_LONG).show();
        selectedImagePath = null;
        forgetResetImage();
    }

    /**
     * A pick that fails after the other sources were reset leaves the data on an image whose
     * thumbnail bitmap the reset recycled; then no image is chosen.
     */
    private void forgetResetImage() {
        if (tabData.getBitmap() != null && tabData.getBitmap().isRecycled()) {
            tabData.setImagePath(null);
            tabData.setBitmap(null);
            nextButton.setEnabled(false);
            onTabStatusChangeListener.disableTab(Constants.LABEL_TAB_TAG);
            onTabStatusChangeListener.disableTab(Constants.SOUND_TAB_TAG);
        }
    }

    /**
     * Shared tail of all three gallery branches. It replaces selectedImagePath (still the source
     * path) with a new private file name, writes the bitmap to an external file and an internal
     * file, then shows it and commits it to tabData.
     */
    private void saveSelectedImageAndDisplayIt() {
        try {
            // A file that does not decode as an image gives no bitmap.
            if (lastSelectedBitmap == null) {
                throw new IOException("Not an image");
            }
            selectedImagePath = generateImageFileName(ACTION_IMAGE_FROM_GALLERY);
            saveImageToExternalStorage(lastSelectedBitmap, getPhotoOutputFile(ACTION_IMAGE_FROM_GALLERY).getAbsolutePath());
            saveImageToInternalStorage(lastSelectedBitmap, selectedImagePath);
            Log.d(Constants.TAG, "SELECTED = " + selectedImagePath);
            showThumbnailOfSelectedImage(lastSelectedBitmap);
            onImageCreateSuccess();
        } catch (IOException e) {
            onImageLoadError();
            e.printStackTrace();
        }
    }

    private void showThumbnailOfSelectedImage(Bitmap bitmap) {
        showThumbnail(bitmap, selectFromGalleryImageButton);
    }

    /**
     * Unlike the symbol reset, this deletes the stored file before restoring the gallery button.
     */
    private void resetImageFromGalleryImageButton() {
        if (selectedImagePath != null) {
            File selectedImageFile = new File(selectedImagePath);
            if (selectedImageFile.exists()) {
                selectedImageFile.delete();
            }
            resetThumbnailImageButton(selectFromGalleryImageButton, ACTION_IMAGE_FROM_GALLERY);
        }
    }

    private void openDialogToSelectSymbol() {
        Intent intent = new Intent(getActivity(), SymbolPickerDialogActivity.class);
        startActivityForResult(intent, SELECT_SYMBOL_REQUEST);
    }

    private void processSelectedSymbol(Intent data) {
        try {
            resetCapturePhotoImageButton();
            resetImageFromGalleryImageButton();
            lastSelectedOption = ACTION_SELECT_SYMBOL;

            // The Symbol comes back as an extra of the result Intent.
            selectedSymbol = (Symbol) data.getExtras().get(SELECTED_SYMBOL_INTENT_EXTRA);
            // Removing the first ResourceLoader.ASSET_PREFIX.length() characters leaves a path
            // inside the app assets, which is then loaded through the AssetManager. Symbols are
            // never copied to storage.
            selectedSymbolPath = selectedSymbol.getImagePath().substring(ResourceLoader.ASSET_PREFIX.length());

            lastSelectedBitmap = BitmapUtils.getThumbnail(Uri.parse(selectedSymbolPath), getActivity().getAssets());
            showThumbnailOfSelectedSymbol(lastSelectedBitmap);

            onImageCreateSuccess();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Došlo je do neočekivane pogreške. Molimo pokušajte ponovno.", Toast.LENGTH_LONG).show();
            selectedSymbolPath = null;
            forgetResetImage();
            e.printStackTrace();
        }
    }

    private void showThumbnailOfSelectedSymbol(Bitmap bitmap) {
        showThumbnail(bitmap, selectSymbolImageButton);
    }

    /**
     * Only the button is restored; no file is deleted, because symbols live in the assets.
     */
    private void resetSelectedSymbolImageButton() {
        if (selectedSymbolPath != null) {
            resetThumbnailImageButton(selectSymbolImageButton, ACTION_SELECT_SYMBOL);
        }
    }

    /**
     * Frames the button around the bitmap and recycles the bitmap it showed before, freeing that
     * bitmap's pixels before the new one is set. FIT_XY stretches the thumbnail to the button's
     * size whatever its aspect ratio.
     */
    private void showThumbnail(Bitmap bitmap, ImageButton imageButton) {
        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        imageButton.setPadding(5, 5, 5, 5);
        imageButton.setBackgroundResource(R.drawable.empty_frame);

        Drawable existingDrawable = imageButton.getDrawable();
        if (existingDrawable != null && existingDrawable instanceof BitmapDrawable) {
            Bitmap existingBitmap = ((BitmapDrawable) existingDrawable).getBitmap();
            if (existingBitmap != null) {
                existingBitmap.recycle();
            }
        }
        imageButton.setImageBitmap(bitmap);
    }

    /**
     * Recycles the shown bitmap, clears the image and puts back the source's default background.
     * Any action other than camera or gallery is treated as the symbol button.
     */
    private void resetThumbnailImageButton(ImageButton imageButton, int action) {
        imageButton.setPadding(0, 0, 0, 0);
        Drawable existingDrawable = imageButton.getDrawable();
        if (existingDrawable != null && existingDrawable instanceof BitmapDrawable) {
            Bitmap existingBitmap = ((BitmapDrawable) existingDrawable).getBitmap();
            if (existingBitmap != null) {
                existingBitmap.recycle();
            }
        }
        imageButton.setImageBitmap(null);
        if (action == ACTION_CAPTURE_PHOTO) {
            imageButton.setBackgroundResource(R.drawable.btn_new_photo);
        } else if (ACTION_IMAGE_FROM_GALLERY == action) {
            imageButton.setBackgroundResource(R.drawable.btn_from_gallery);
        } else {
            imageButton.setBackgroundResource(R.drawable.btn_from_symbols);
        }
    }

    /**
     * Publishes the current pick: the path from getImagePath and lastSelectedBitmap go into
     * tabData before the listeners are told.
     */
    private void onImageCreateSuccess() {
        Log.d("TabFragmentImage", "onImageCreateSuccess called");
        tabData.setImagePath(getImagePath());
        tabData.setBitmap(lastSelectedBitmap);

        // Clear the sound unless an existing entry is being edited
        if (!tabData.isEditing()) {
            tabData.setSoundPath(null);
        }

        // A symbol carries its own data, so the sound tab is enabled and tabData is filled from
        // the symbol. A new photo or gallery image disables the sound tab, while an edit leaves
        // its state as it was.
        if (lastSelectedOption == ACTION_SELECT_SYMBOL) {
            onTabStatusChangeListener.enableTab(Constants.SOUND_TAB_TAG);
            tabData.setDataFromSymbol(selectedSymbol);
        } else if (!tabData.isEditing()){
            onTabStatusChangeListener.disableTab(Constants.SOUND_TAB_TAG);
        }

        onTabDataChangeListener.onTabDataChange(tabData);
        nextButton.setEnabled(true);
        onTabStatusChangeListener.enableTab(Constants.LABEL_TAB_TAG);
    }

    /**
     * Chooses the path by lastSelectedOption and returns null for -1, when nothing has been
     * chosen.
     */
    public String getImagePath() {
        String path;
        switch(lastSelectedOption) {
            case ACTION_CAPTURE_PHOTO:
                path = capturedPhotoPath;
                break;
            case ACTION_IMAGE_FROM_GALLERY:
                path = selectedImagePath;
                break;
            case ACTION_SELECT_SYMBOL:
                path = selectedSymbolPath;
                break;
            default:
                path = null;
                break;
        }
        return path;
    }

    @Override
    public void changeTabData(TabData tabData) {
        this.tabData = tabData;
    }

    private void saveImageToExternalStorage(Bitmap bitmap, String path) throws IOException {
        Log.d(Constants.TAG, "SAVE EXTERNAL: " + path);
        // Raw pixel memory of the bitmap, compared with FULL_QUALITY_SIZE_LIMIT to pick the JPEG quality.
        int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        try {
            File file = new File(path);
            // createNewFile leaves an existing file in place; the FileOutputStream then truncates
            // it.
            file.createNewFile();

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // For example, a 4000x3000 ARGB_8888 bitmap has 16,000 row bytes times 3000 rows,
            // giving 48,000,000 bytes. That is above 31,457,280, so quality drops to 80, while a
            // 1000x1000 bitmap (4,000,000 bytes) stays at 100.
            int quality = 100;
            if (bitmapSize > FULL_QUALITY_SIZE_LIMIT) {
                quality = 80;
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch(Exception e){
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Writes into the app's private files directory under the bare name in path, with the same
     * quality rule as the external save. MODE_PRIVATE replaces an existing file of that name.
     */
    private void saveImageToInternalStorage(Bitmap bitmap, String path) throws IOException {
        Log.d(Constants.TAG, "SAVE INTERNAL: " + path);
        int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(getActivity().openFileOutput(path, Context.MODE_PRIVATE));
            int quality = 100;
            if (bitmapSize > FULL_QUALITY_SIZE_LIMIT) {
                quality = 80;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch (Exception e){
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Sticky delivery hands over an event posted while the fragment was stopped as soon as onStart
     * registers it. Removing the event first keeps the next registration from processing the same
     * image again. MAIN mode runs the handler on the UI thread, where the button and Toast calls
     * are made.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PhotoEvent photoEvent) {
        EventBus.getDefault().removeStickyEvent(photoEvent);
        if (photoEvent.isImageFromCamera()) {
            processCapturedPhoto(photoEvent.getUri());
            Log.d("TabFragmentImage", "Image from camera uri " + photoEvent.getUri());
        } else {
            processImageFromGallery(photoEvent.getUri());
            Log.d("TabFragmentImage", "Image from gallery uri " + photoEvent.getUri());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("TabFragmentImage", "EventBus registered");
        // Registering in onStart and unregistering in onStop means PhotoEvents reach only a
        // started fragment; the sticky flag covers events posted in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("TabFragmentImage", "EventBus unregistered");
        EventBus.getDefault().unregister(this);
    }
}
