package hr.fer.ztel.ictaac.egalerija_senior.util;

/**
 * Pomoćna klasa za pretvaranje boja iz jednog oblika u drugi
 */
public class ColorUtils {
	/**
	 * Pretvara cijeli broj u hex string
	 *
	 * @param color Pretvorena boja
	 * @return String koji predstavlja pretvorenu boju
	 */
	public static String hexStringFromColor(int color) {
		// The mask drops the alpha byte, so only RGB is printed. For example, 0xFF336699 becomes
		// "#336699".
		return String.format("#%06X", 0xFFFFFF & color);
	}
}
