/*
 * Groups are indexed by their position in groupNames, and each group's children are found by
 * looking that name up in the map. Every name in groupNames must therefore be a key whose list is
 * not null, or counting or fetching children throws. Group views are single TextViews and child
 * rows are LinearLayouts built once and then refilled on every bind. Filling a row decodes its
 * thumbnail from the app's assets and bolds the first match of the search query in the symbol's
 * name. Ids are plain positions and are declared unstable.
 */
package hr.fer.ztel.ictaac.egalerija_senior.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;
import hr.fer.ztel.ictaac.egalerija_senior.util.BitmapUtils;
import hr.fer.ztel.ictaac.egalerija_senior.util.Constants;
import hr.fer.ztel.ictaac.egalerija_senior.util.ResourceLoader;
import hr.fer.ztel.ictaac.egalerija_senior.util.ScreenUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Symbol categories (groups) with their symbols (children) for the symbol picker. The symbol lists
 * are read from the map each time, so a list the picker fills later shows after
 * notifyDataSetChanged(). With a search query, the matching part of each name is shown in bold.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupNames;
    private Map<String, List<Symbol>> groupToSymbols;
    /**
     * Must already be lower case, since it is compared against the lower-cased name; null turns
     * highlighting off.
     */
    private String lowerCaseQuery;

    public ExpandableListAdapter(Context context, List<String> groupNames, Map<String, List<Symbol>> groupToSymbols, String lowerCaseQuery) {
        this.context = context;
        this.groupNames = groupNames;
        this.groupToSymbols = groupToSymbols;
        this.lowerCaseQuery = lowerCaseQuery;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException when the group name has no entry in the map.
        return groupToSymbols.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupToSymbols.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within one group; the list pairs it with the group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view is reused as is, and only its text is reset below.
        TextView groupName = (TextView) convertView;
        if (groupName == null) {
            groupName = new TextView(context);
            groupName.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.scale(60)));
            groupName.setGravity(Gravity.CENTER_VERTICAL);
            groupName.setPadding(ScreenUtils.scale(20), 0, ScreenUtils.scale(20), 0);
            groupName.setTypeface(Application.FONT_SEMI_BOLD);
            groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
            groupName.setTextColor(context.getResources().getColor(R.color.default_text_color));
        }
        groupName.setText((String) getGroup(groupPosition));
        return groupName;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // On reuse only the image and text are replaced, so the layout work in this block runs
        // once per row view.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.scale(80)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(ScreenUtils.scale(40), ScreenUtils.scale(5), ScreenUtils.scale(20), ScreenUtils.scale(5));

            ImageView thumbnail = new ImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(thumbnail, new LinearLayout.LayoutParams(ScreenUtils.scale(70), ScreenUtils.scale(70)));

            TextView name = new TextView(context);
            name.setPadding(ScreenUtils.scale(20), 0, 0, 0);
            name.setTypeface(Application.FONT_REGULAR);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(20));
            name.setTextColor(context.getResources().getColor(R.color.black));
            row.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The thumbnail and name are reached by child index 0 and 1, so the order of the addView
        // calls above must not change.
        Symbol symbol = (Symbol) getChild(groupPosition, childPosition);
        ((ImageView) row.getChildAt(0)).setImageBitmap(thumbnail(symbol.getImagePath()));
        ((TextView) row.getChildAt(1)).setText(highlighted(symbol.getName()));
        return row;
    }

    /**
     * The path must start with ResourceLoader.ASSET_PREFIX; the prefix is cut off to get the asset
     * path, so prefix plus "a/b.png" opens asset "a/b.png". On a read error it logs and returns
     * null, which leaves the image view empty.
     */
    private Bitmap thumbnail(String imagePath) {
        try {
            return BitmapUtils.getThumbnail(imagePath.substring(ResourceLoader.ASSET_PREFIX.length()), context.getAssets());
        } catch (IOException e) {
            Log.w(Constants.TAG, "Cannot read " + imagePath, e);
            return null;
        }
    }

    private CharSequence highlighted(String name) {
        // Only the first match is found; for name "Apple Pie" and query "pie" the lower-cased
        // "apple pie" gives start 6, so "Pie" (6 to 9) is bolded.
        int start = lowerCaseQuery == null ? -1 : name.toLowerCase().indexOf(lowerCaseQuery);
        // An empty query matches at 0, so its length must be checked too; otherwise a zero-width
        // span would be set for nothing.
        if (start < 0 || lowerCaseQuery.length() == 0) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerCaseQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child click listener to fire.
        return true;
    }
}
