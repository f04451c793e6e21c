package hr.fer.ztel.ictaac.egalerija_senior.util;

import android.graphics.Color;

/**
 * Klasa u kojoj se nalaze konstante koje koristi aplikacija
 */
public class Constants {
	/**
	 * Tag aplikacije
	 */
	public final static String TAG = "{{{EGALERIJA_SENIOR}}}";


	/**
	 * Indeks i oznaka slike u TabHost komponenti
	 */
	public final static int IMAGE_TAB_INDEX = 0;
	/**
	 * The three tab indices 0, 1 and 2 are consecutive positions. Each has its own tag, and the
	 * tags must stay distinct.
	 */
	public final static String IMAGE_TAB_TAG = "IMAGE_TAB_TAG";

	/**
	 * Indeks i oznaka naslova u TabHost komponenti
	 */
	public final static int LABEL_TAB_INDEX = 1;
	public final static String LABEL_TAB_TAG = "LABEL_TAB_TAG";

	/**
	 * Indeks i oznaka za dio s postavkama glasa u TabHost komponenti
	 */
	public final static int SOUND_TAB_INDEX = 2;
	public final static String SOUND_TAB_TAG = "SOUND_TAB_TAG";


	/**
	 * Naziv sharedPreferencesa u kojem se pamte sve opcije aplikacije
	 */
	public final static String APP_SETTINGS = "hr.fer.ztel.ictaac.egalerija_senior.APP_SETTINGS";

	/**
	 * Ključ postavki za broj slika u kvizovima
	 */
	public final static String SETTINGS_NUM_OF_IMAGES = "SETTINGS_NUM_OF_IMAGES";

	/**
	 * Ključ postavki za dohvat tipa glasa u pametnom telefonu
	 */
	public final static String SETTINGS_VOICE_TYPE = "SETTINGS_VOICE_TYPE";

	/**
	 * Ključ postavki koji označuje je li korisnik naučio upravljati pele-mele
	 */
	public final static String SETTINGS_ARRANGE_STORY_TUTORIAL = "SETTINGS_ARRANGE_STORY_TUTORIAL";

	/**
	 * Ključ postavki koji označuje je li korisnik naučio aplikaciju u makni izuzetak
	 */
	public final static String SETTINGS_REMOVE_ODD_ONE_OUT_TUTORIAL = "SETTINGS_REMOVE_ODD_ONE_OUT_TUTORIAL";

	/**
	 * Ključ postavki koji označuje odabir tipa ispisa teksta u pele-mele i makni izuzetak
	 * Ako je slovo SETTINGS_TEXT_TYPE_UPPER jednako true onda se tekst ispisuje velikim slovima
	 */
	public final static String SETTINGS_TEXT_TYPE_UPPER = "SETTINGS_TEXT_TYPE_UPPER";

	/**
	 * Ključ postavki koji označava da li se tekst prikazuje ispod slike u pele-mele i makni izuzetak
	 */
	public final static String SETTINGS_TEXT_BELOW_IMAGE = "SETTINGS_TEXT_BELOW_IMAGE";

	/**
	 * Ključ postavke za čuvanje boje pozadine u pele-mele
	 */
	public final static String SETTINGS_BACKGROUND_COLOR = "SETTINGS_BACKGROUND_COLOR";
	public final static int SETTINGS_DEFAULT_BACKGROUND_COLOR = Color.WHITE;

	/**
	 * Ključ postavke za čuvanje boje teksta u pele-mele i makni izuzetak
	 */
	public final static String SETTINGS_TEXT_COLOR = "SETTINGS_TEXT_COLOR";

	/**
	 * Ključ postavke za čuvanje boje obruba u pele-mele
	 */
	public final static String SETTINGS_BORDER_COLOR = "SETTINGS_BORDER_COLOR";

	/**
	 * Ključ postavke za čuvanje zastavice je li korisnik ušao u prikaz svih podloga
	 */
	public final static String SETTINGS_STORY_LISTING = "SETTINGS_STORY_LISTING";

	/**
	 * Intent parametar podloge
	 */
	public final static String STORY_OBJECT_INTENT_PARAM = "STORY_OBJECT_INTENT_PARAM";

	/**
	 * Intent parametar slike
	 */
	public final static String STORY_IMAGES_COUNT_INTENT_PARAM = "STORY_IMAGES_COUNT_INTENT_PARAM";

	/**
	 * Intent parametar slike podloge
	 */
	public final static String STORY_IMAGE_OBJECT_INTENT_PARAM = "STORY_IMAGE_OBJECT_INTENT_PARAM";


	/**
	 * The header title is larger than the header text, and the dialog title is larger than the
	 * dialog button text.
	 */
	public static final int HEADER_TITLE_SIZE = 22;
	public static final int HEADER_TEXT_SIZE = 18;

	public static final int DIALOG_TITLE_SIZE = 21;
	public static final int DIALOG_BUTTON_TEXT_SIZE = 18;
	public static final int DIALOG_CORNER_RADIUS = 8;
}
