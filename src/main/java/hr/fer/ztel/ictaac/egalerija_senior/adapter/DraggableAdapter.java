/*
 * Builds every row anew on each getView call and never reuses convertView, so each row's views are
 * always fresh for the current item. All sizes go through ScreenUtils.scale. The grabber carries
 * the id R.id.drag_icon, which a TouchListView given that id through setGrabberId looks up to
 * start a drag. The edit button's listener captures the row's item and hands its story image to
 * the hosting activity.
 */
package hr.fer.ztel.ictaac.egalerija_senior.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.egalerija_senior.components.StoryImageView;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.util.List;

/**
 * Rows of the story edit list: grabber, thumbnail, label and an edit button. Works on the given
 * list, so drops reorder the caller's list too.
 */
public class DraggableAdapter extends ArrayAdapter<StoryImageView> {

    /**
     * The resource id 0 is never inflated, because getView builds each row in code instead of
     * letting ArrayAdapter inflate one.
     */
    public DraggableAdapter(Context context, List<StoryImageView> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is final so the edit listener below can capture the StoryImageView of this
        // exact position.
        final StoryImageView item = getItem(position);
        Context context = getContext();

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The row uses AbsListView.LayoutParams because its parent is a list, with a fixed height
        // of scale(80) so every row is equally tall.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.scale(80)));

        ImageView grabber = new ImageView(context);
        grabber.setId(R.id.drag_icon);
        grabber.setImageResource(R.drawable.prica_edit_premjesti);
        grabber.setScaleType(ImageView.ScaleType.CENTER);
        row.addView(grabber, new LinearLayout.LayoutParams(ScreenUtils.scale(60), LinearLayout.LayoutParams.MATCH_PARENT));

        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setImageBitmap(item.getBitmap());
        row.addView(thumbnail, new LinearLayout.LayoutParams(ScreenUtils.scale(70), ScreenUtils.scale(70)));

        TextView label = new TextView(context);
        label.setText(item.getLabel());
        label.setTypeface(Application.FONT_REGULAR);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(18));
        label.setSingleLine(true);
        // Width 0 with weight 1 gives the label all the width left over after the fixed grabber
        // (60), thumbnail (70) and edit (60) columns; single line keeps a long label from growing
        // the row.
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        labelLp.leftMargin = ScreenUtils.scale(15);
        row.addView(label, labelLp);

        ImageView edit = new ImageView(context);
        edit.setImageResource(R.drawable.icon_edit);
        edit.setScaleType(ImageView.ScaleType.CENTER);
        edit.setContentDescription(context.getString(R.string.edit_story_image));
        // The cast requires the adapter to have been made with a TellAStoryActivity as its
        // context; any other context throws ClassCastException on the first edit click.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TellAStoryActivity) getContext()).showEditStoryImageDialog(item.getStoryImage());
            }
        });
        row.addView(edit, new LinearLayout.LayoutParams(ScreenUtils.scale(60), LinearLayout.LayoutParams.MATCH_PARENT));

        return row;
    }
}
