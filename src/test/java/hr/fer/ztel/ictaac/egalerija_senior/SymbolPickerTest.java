/*
 * Runs the symbol picker under Robolectric against the app's imported asset data, one screen at a
 * time. Setup imports the assets, builds the picker through its whole start-up and keeps its list
 * and search field for the test. The single test walks one sequence on that same screen: the
 * category rows, opening one, searching with the Done key, the no-results state, emptying the
 * field, and tapping a symbol whose result and finish are checked.
 */
package hr.fer.ztel.ictaac.egalerija_senior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import hr.fer.ztel.ictaac.egalerija_senior.dao.model.Symbol;
import hr.fer.ztel.ictaac.egalerija_senior.dialog.SymbolPickerDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J9: the symbol picker lists the categories, opens one, searches, and returns the tapped symbol. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SymbolPickerTest {

	private Activity picker;
	private ExpandableListView list;
	private EditText search;

	@Before
	public void openPicker() throws Exception {
		((Application) RuntimeEnvironment.getApplication()).importAssetsToDb();
		// The assets are imported first, so the database already holds the three categories when
		// the picker is built. setup() takes the activity through create, start and resume, so its
		// views exist for the lookups below.
		picker = Robolectric.buildActivity(SymbolPickerDialogActivity.class).setup().get();
		list = picker.findViewById(R.id.symbol_picker_dialog_activity_categories_and_symbols_list);
		search = picker.findViewById(R.id.symbol_picker_dialog_activity_search_field);
	}

	@Test
	public void categoriesOpenToTheirSymbolsAndASearchFindsSymbolsOrSaysNothingMatches() {
		assertEquals(Arrays.asList("Hrana", "\u017divotinje", "Ku\u0107a"), TestScreens.rowTexts(list));

		TestScreens.clickListRow(list, "Hrana");
		// The opened category's three symbols appear directly under its header, and the other
		// categories follow below them.
		assertEquals(Arrays.asList("Hrana", "Jabuka", "Kruh", "Mlijeko", "\u017divotinje", "Ku\u0107a"), TestScreens.rowTexts(list));

		search("ma");
		// The search result keeps the category header above the one matching symbol, and rowTexts
		// counts that header as a row.
		assertEquals(Arrays.asList("\u017divotinje", "Ma\u010dka"), TestScreens.rowTexts(list));

		search("slon");
		View noResults = picker.findViewById(R.id.symbol_picker_dialog_activity_no_results_message);
		assertEquals(View.VISIBLE, noResults.getVisibility());
		// With no match the list is hidden altogether rather than left empty, and the message view
		// takes its place.
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(TestScreens.texts(picker).contains(picker.getString(R.string.search_no_results)));

		// an emptied field brings back the categories
		search.setText("");
		// Emptying the field restores the categories without a Done press.
		assertEquals(View.GONE, noResults.getVisibility());
		assertEquals(Arrays.asList("Hrana", "\u017divotinje", "Ku\u0107a"), TestScreens.rowTexts(list));

		search("jab");
		TestScreens.clickListRow(list, "Jabuka");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picked symbol comes back as a Serializable extra under this key, and its sound path
		// identifies which symbol it was.
		Symbol symbol = (Symbol) shadowOf(picker).getResultIntent().getSerializableExtra("SELECTED_SYMBOL_INTENT_EXTRA");
		assertEquals("asset:///sounds/jabuka.mp3", symbol.getSoundPath());
		assertTrue(picker.isFinishing());
	}

	/** Types the query and presses the keyboard's Done key. */
	private void search(String query) {
		search.setText(query);
		// Sends the Done action to the field directly instead of typing through a keyboard.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}
}
