/*
 * Supplies ClearingHtml.toHtml with its account-to-clearing rows, a row check and fallback text.
 */
package advisor.profiles.clearing;

import java.util.TreeMap;

public interface ClearingView {
	boolean hasRows();
	String getFallbackText();
	TreeMap<String, String> getRows();
}
