package hr.fer.ztel.ictaac.egalerija_senior.util;

/**
 * Kljucevi (akcije Intenta i sl.) u imenskom prostoru paketa aplikacije.
 */
public class KeyUtils {

	private static final String PREFIX = "hr.fer.ztel.ictaac.egalerija_senior.";

	public static String key(String name) {
		return PREFIX + name;
	}
}
