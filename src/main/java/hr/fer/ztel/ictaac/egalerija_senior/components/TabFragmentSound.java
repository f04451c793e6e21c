package hr.fer.ztel.ictaac.egalerija_senior.components;

import android.app.Fragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.StoryImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.StoryImageRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.ConfirmStoryImageDialog;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.StoryImageDialogActivity;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.GraphicsUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.MediaUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.io.File;
import java.io.IOException;

/**
 * Sound tab of the story image dialog, the last one. The user records the image's sound while
 * holding the record button, or keeps the sound the image already has (a symbol's or the edited
 * image's), and listens to it. Next shows the result in ConfirmStoryImageDialog; its confirm
 * stores the story image and ends the dialog with it.
 */
public class TabFragmentSound extends Fragment implements TabFragment {

    private static final String RECORDING_FILE_NAME = "egalerija_sound_%s.m4a";

    private TabData tabData;
    private Application application;

    private Button playButton;
    private Button confirmButton;

    private MediaRecorder recorder;
    private File recordingFile;
    // The last recording made in this tab; a new recording replaces it and deletes its file.
    private File lastRecording;
    private MediaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabData = ((StoryImageDialogActivity) getActivity()).getGlobalTabData();
        application = (Application) getActivity().getApplication();
        // The dialog keeps one instance of this tab for every image: an earlier image's recording
        // is not this image's to delete.
        lastRecording = null;

        View view = inflater.inflate(R.layout.tab_sound_content, container, false);

        TextView title = (TextView) view.findViewById(R.id.tab_sound_title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.topMargin = ScreenUtils.scale(12);
        title.setLayoutParams(titleLp);
        title.setTypeface(Application.FONT_SEMI_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25));

        LongPressButton recordButton = (LongPressButton) view.findViewById(R.id.btn_record);
        LinearLayout.LayoutParams recordLlp = new LinearLayout.LayoutParams(ScreenUtils.scale(220), ScreenUtils.scale(120));
        recordLlp.rightMargin = ScreenUtils.scale(40);
        recordButton.setLayoutParams(recordLlp);
        recordButton.setTypeface(Application.FONT_SEMI_BOLD);
        recordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
        recordButton.setOnLongPressListener(new LongPressButton.OnLongPressListener() {
            @Override
            public void onLongPressStart() {
                startRecording();
            }

            @Override
            public void onLongPressEnd() {
                // Held for the button's whole press duration: the longest recording.
                stopRecording();
            }

            @Override
            public void onLongPressCancel() {
                stopRecording();
            }
        });

        playButton = (Button) view.findViewById(R.id.btn_play);
        playButton.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scale(220), ScreenUtils.scale(120)));
        playButton.setTypeface(Application.FONT_SEMI_BOLD);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        RelativeLayout.LayoutParams confirmButtonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(60));
        confirmButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmButton.setLayoutParams(confirmButtonLp);
        confirmButton.setBackgroundDrawable(GraphicsUtils.createDialogGreenButton(getActivity()));
        confirmButton.setTypeface(Application.FONT_REGULAR);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });

        showSoundState();
        return view;
    }

    /**
     * Play and Next work only with a sound: the confirm dialog starts the sound's player without
     * checking it.
     */
    private void showSoundState() {
        boolean hasSound = tabData.getSoundPath() != null;
        playButton.setEnabled(hasSound);
        confirmButton.setEnabled(hasSound);
    }

    private void startRecording() {
        if (recorder != null) {
            return;
        }
        stopPlaying();
        recordingFile = new File(application.getResourceLoader().getInternalSoundStorage(),
                String.format(RECORDING_FILE_NAME, System.currentTimeMillis()));
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordingFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(Constants.TAG, "Cannot record", e);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * A recording becomes the image's sound only if it has content: stop() throws when the button
     * was let go before anything was recorded.
     */
    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        boolean recorded;
        try {
            recorder.stop();
            recorded = recordingFile.length() > 0;
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;

        if (!recorded) {
            recordingFile.delete();
            return;
        }
        if (lastRecording != null) {
            lastRecording.delete();
        }
        lastRecording = recordingFile;
        tabData.setSoundPath(recordingFile.getAbsolutePath());
        ((OnTabDataChangeListener) getActivity()).onTabDataChange(tabData);
        showSoundState();
    }

    private void play() {
        stopPlaying();
        player = MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), tabData.getSoundPath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                player = null;
            }
        });
        if (player != null) {
            player.start();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void showConfirmDialog() {
        stopPlaying();
        final ConfirmStoryImageDialog confirmDialog = new ConfirmStoryImageDialog(getActivity(), tabData);
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Back leaves the user on this tab; the confirm button stores the image.
                if (confirmDialog.getSaveStoryImage()) {
                    saveStoryImage();
                }
            }
        });
        confirmDialog.show();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(confirmDialog.getWindow().getAttributes());
        wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
        wlp.height = Math.min(ScreenUtils.scale(600), Application.SCREEN_HEIGHT);
        confirmDialog.getWindow().setAttributes(wlp);
    }

    /**
     * A new image takes the index the dialog was given (the story's image count, so it goes last);
     * an edited image keeps its row and index.
     */
    private void saveStoryImage() {
        StoryImageRepository repository = application.getStoryImageRepository();
        StoryImage storyImage;
        if (tabData.isEditing()) {
            storyImage = tabData.getExistingStoryImage();
            storyImage.setName(tabData.getLabel());
            storyImage.setImagePath(tabData.getImagePath());
            storyImage.setSoundPath(tabData.getSoundPath());
            repository.update(storyImage);
        } else {
            storyImage = new StoryImage(tabData.getLabel(), tabData.getIndex(), tabData.getImagePath(), tabData.getSoundPath(), null, tabData.getStory());
            repository.create(storyImage);
        }
        ((OnFinishedCreatingStoryImageListener) getActivity()).finish(storyImage);
    }

    /**
     * The image tab may have changed the sound (a symbol's, or none for a photo) since this view
     * was made.
     */
    @Override
    public void changeTabData(TabData tabData) {
        this.tabData = tabData;
        if (playButton != null) {
            showSoundState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
        stopPlaying();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playButton = null;
        confirmButton = null;
    }
}
