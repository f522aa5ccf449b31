/*
 * Reads the locale of the app's resources as a language_country tag and opens web links in
 * whatever app can view them.
 */
package renterix.me.vms.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * The phone's locale and links opened in the browser.
 */
public final class LocaleUtils {
	private static final String SERVER_INTRODUCTION_URL = "http://mediaserver.example/";

	private LocaleUtils() {
	}

	/** Language and country as "zh_CN", or just the language when there is no country. */
	public static String getLocaleString(Context context) {
		// Read from the resources' configuration, so it follows the locale the app runs under.
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		// English with country US gives "en_US"; French with no country gives "fr".
		return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "_" + country;
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a context that isn't an Activity; with no app to view the
		// link, startActivity throws ActivityNotFoundException.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The media server's introduction page. */
	public static void openServerIntroduction(Context context) {
		openUrl(context, SERVER_INTRODUCTION_URL);
	}
}
