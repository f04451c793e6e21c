/*
 * Lets the user pick a symbol from categories listed in an expandable list, either by browsing or
 * by searching, and returns the pick to the caller as an activity result. onCreate loads the
 * category names first, because the views and adapter built next depend on them; listeners are
 * attached after that. A category's symbols are fetched from the repository only the first time
 * its group is clicked. A search swaps in a new adapter with the results grouped by category.
 * Clearing the search text restores an adapter over the original browsing data.
 */
package hr.fer.ztel.ictaac.egalerija_senior.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.R;
import hr.fer.ztel.ictaac.egalerija_senior.adapter.ExpandableListAdapter;
import hr.fer.ztel.ictaac.egalerija_senior.components.TabFragmentImage;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Category;
import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.CategoryRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dao.repository.SymbolRepository;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.anko.SymbolPickerDialogActivityUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymbolPickerDialogActivity extends Activity {

    private Application application;
    private CategoryRepository categoryRepository;
    private SymbolRepository symbolRepository;

    /**
     * Every category name in the order findAll returns it; this is the group list for every
     * adapter that is not showing search results.
     */
    private List<String> originalCategoryNameList;
    /**
     * Category name to its symbols. Each list starts empty and is filled on the first click of its
     * group, so an empty list means "not loaded yet"; a category that really has no symbols is
     * queried again on each click.
     */
    private Map<String, List<Symbol>> originalCategoryToSymbolsMap = new HashMap<String, List<Symbol>>();

    private TextView noResultsTextView;
    private EditText searchField;
    private ExpandableListView expListView;
    private ExpandableListAdapter expListAdapter;

    // ANKO - UI layer
    private SymbolPickerDialogActivityUI spdaUI = new SymbolPickerDialogActivityUI();

    /**
     * populateCategories must run before initView, since the adapter is built from
     * originalCategoryNameList, and initView must run before initListener, which attaches to the
     * views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(spdaUI.bind(this));

        application = (Application) getApplication();
        categoryRepository = application.getCategoryRepository();
        symbolRepository = application.getSymbolRepository();

        populateCategories();
        initView();
        initListener();
        styleSearchView();
    }

    /**
     * Shows the browsing view: all categories with their lazily filled symbol lists and a null
     * fourth adapter argument, unlike search results, which pass the query.
     */
    private void initView() {
        searchField = (EditText) findViewById(R.id.symbol_picker_dialog_activity_search_field);
        noResultsTextView = (TextView) findViewById(R.id.symbol_picker_dialog_activity_no_results_message);

        expListAdapter = new ExpandableListAdapter(
                this,
                originalCategoryNameList,
                originalCategoryToSymbolsMap,
                null);

        expListView = (ExpandableListView) findViewById(R.id.symbol_picker_dialog_activity_categories_and_symbols_list);
        expListView.setAdapter(expListAdapter);
    }

    private void initListener() {

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the "no results" message, so a failed search's message disappears
                // as soon as the user types.
                hideNoResultsMessage();

                // If the search text has been cleared then reset list view
                if (s.toString().length() == 0) {
                    expListAdapter = new ExpandableListAdapter(
                            application,
                            originalCategoryNameList,
                            originalCategoryToSymbolsMap,
                            null);

                    expListView.setAdapter(expListAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // A search runs only on the keyboard's Done action, using the whole field text.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideNoResultsMessage();
                    performNewSearch(searchField.getText().toString());
                    searchField.clearFocus();
                }

                // Returning false lets the default editor action handling still run after the
                // search.
                return false;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The child comes from whichever adapter is current, so this works for both
                // browsing and search results.
                Symbol selected = (Symbol) expListAdapter.getChild(groupPosition, childPosition);

                Intent resultIntent = new Intent();
                // putExtra needs Symbol to be Serializable or Parcelable; the caller reads it back
                // under this key from the RESULT_OK intent.
                resultIntent.putExtra(TabFragmentImage.SELECTED_SYMBOL_INTENT_EXTRA, selected);
                setResult(RESULT_OK, resultIntent);

                // finish dialog
                finish();

                return true;
            }
        });

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // The group name is looked up in the original map even when a search adapter is
                // showing.
                String selectedCategoryName = (String) expListAdapter.getGroup(groupPosition);

                // symbols of a category are loaded lazily on first click
                if (originalCategoryToSymbolsMap.get(selectedCategoryName).size() == 0) {
                    // Fetches the category by name, then loads its symbols sorted by name into the
                    // shared map and notifies the adapter so the new children appear.
                    Category category = categoryRepository.findByName(selectedCategoryName);

                    if (category == null) {
                        // Returning false leaves the click to the list's default expand/collapse
                        // handling, without loading anything.
                        return false;
                    }

                    originalCategoryToSymbolsMap.put(selectedCategoryName,
                            symbolRepository.findSymbolsByCategoryOrderByName(category));

                    expListAdapter.notifyDataSetChanged();
                }

                // Expanding and collapsing are done here by hand, and the clicked group is
                // scrolled to the top. Returning true stops the default handler from toggling the
                // group a second time.
                if(parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                }
                parent.setSelectionFromTop(groupPosition, 0);

                return true;
            }
        });
    }

    /**
     * Looks for the platform search-plate and search-text views inside the field; getIdentifier
     * returns 0 when a name is unknown, and each null check means a missing view simply leaves the
     * styling unchanged.
     */
    private void styleSearchView() {
        int searchPlateId = searchField.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchField.findViewById(searchPlateId);
        if (searchPlate != null) {
            // set style of search field line
            searchPlate.setBackgroundResource(android.R.color.transparent);

            int searchTextId = searchPlate.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = (TextView) searchPlate.findViewById(searchTextId);
            if (searchText != null) {
                // set style of search text
                searchText.setTextColor(Color.DKGRAY);
                searchText.setHintTextColor(Color.LTGRAY);
            }
        }
    }

    /**
     * Builds the group list and fills the map with an empty placeholder list per name. If two
     * categories share a name, the name is listed twice but has only one map entry.
     */
    private void populateCategories() {
        originalCategoryNameList = new ArrayList<>();

        List<Category> allCategories = categoryRepository.findAll();
        for (Category category : allCategories) {
            originalCategoryNameList.add(category.getName());
            originalCategoryToSymbolsMap.put(category.getName(), new ArrayList<Symbol>()); // dummy init category list
        }
    }

    /**
     * Groups the search results by category name, with groups in the order each category first
     * appears. For example, results s1(Food), s2(Animals), s3(Food) give the groups [Food,
     * Animals], with Food holding [s1, s3] and Animals holding [s2]. With no results, the current
     * list is hidden and the message is shown instead.
     */
    private void performNewSearch(String query) {
        List<Symbol> searchResultForSymbols = symbolRepository.searchForSymbols(query);

        if (searchResultForSymbols.isEmpty()) {
            showNoResultsMessage();
        } else {
            List<String> categoryNameList = new ArrayList<>();
            Map<String, List<Symbol>> categoryNameToSymbolsMap = new HashMap<>();

            for (Symbol symbol : searchResultForSymbols) {
                String categoryName = symbol.getCategory().getName();

                List<Symbol> categorySymbols = categoryNameToSymbolsMap.get(categoryName);
                if (categorySymbols == null) {
                    categorySymbols = new ArrayList<>();
                    categoryNameToSymbolsMap.put(categoryName, categorySymbols);
                }

                // Checking the list rather than the map keeps the order of first appearance, which
                // a HashMap would not keep.
                if (!categoryNameList.contains(categoryName)) {
                    categoryNameList.add(categoryName);
                }

                categorySymbols.add(symbol);
            }

            // The lowercased query goes to the adapter, unlike the browsing adapters, which pass
            // null.
            expListAdapter = new ExpandableListAdapter(
                    this,
                    categoryNameList,
                    categoryNameToSymbolsMap,
                    query.toLowerCase());

            // Every result group is expanded right away, so matches are visible without clicking.
            expListView.setAdapter(expListAdapter);

            // expand all groups
            for (int i = 0; i < categoryNameList.size(); ++i) {
                expListView.expandGroup(i);
            }
        }
    }

    /**
     * These two methods always switch the visibility of the message and the list together, so
     * exactly one of them is shown.
     */
    private void hideNoResultsMessage() {
        noResultsTextView.setVisibility(View.GONE);
        expListView.setVisibility(View.VISIBLE);
    }

    private void showNoResultsMessage() {
        noResultsTextView.setVisibility(View.VISIBLE);
        expListView.setVisibility(View.GONE);
    }

}
