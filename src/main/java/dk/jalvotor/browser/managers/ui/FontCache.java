/*
 * Loads typefaces from app assets by path and keeps each one in a static map, so a given path is
 * read from assets only on its first request.
 */
package dk.jalvotor.browser.managers.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {
	
	public static final String OPEN_SANS = "fonts/OpenSans-Regular.ttf";
	
	private static Map<String, Typeface> fontMap = new HashMap<String, Typeface>();
	
	public static Typeface getFont(Context context, String fontName) {
		
		Typeface tf;
		if (fontMap.containsKey(fontName)) {
			tf = fontMap.get(fontName);
		} else {
			tf = Typeface.createFromAsset(context.getAssets(), fontName);
			fontMap.put(fontName, tf);
		}
		return tf;

	}
}
