/*
 * Renders a ClearingView as an HTML account/clearing table. Each account key is passed through
 * ClearingDefaults.stripGenericMarker and then the FA manager's formatAccount. The static
 * cachedSettings array switches the layout; it is filled at class load and can be replaced through
 * setCached, as ClearingDefault's constructor does. When it is set, the table gets a header row
 * and empty clearing values show the localized "Select". When it is null, no header is written and
 * output stops after the first row plus the fallback text.
 */
package advisor.profiles.clearing;

import feature.clearing.ClearingDefaults;

import java.util.Iterator;
import java.util.TreeMap;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ClearingHtml {
	
	private static ClientContext settings() {
		return ClientContext.getInstance();
	}

	/**
	 * Convert clearing view data to HTML 
	 */
	public static String toHtml(ClearingView x) {
		StringBuilder sb = new StringBuilder("");
		StringUtils[] cached = getCached();

		if (cached != null) {
			// With the cache set, a view without rows yields only its fallback text and no table
			// markup.
			if ( ! x.hasRows()) {
				sb.append( x.getFallbackText());
				return sb.toString();
			}
			
			sb.append( "<html><table>");
			sb.append( "<tr>");
			sb.append( "<th>");
			sb.append( Tags.ACCOUNT.getText());
			sb.append( "</th>");
			sb.append( "<th>");
			sb.append( Tags.CLEARING.getText());
			sb.append( "</th>");
			sb.append( "</tr>");
		}
		
		// Rows come from a TreeMap, so they are written in that map's key order.
		TreeMap<String,String> rows = x.getRows();
		Iterator<String> it = rows.keySet().iterator();
        while (it.hasNext()) {
        	String account = it.next();
			sb.append( "<tr>");
			sb.append( "<td>");
			sb.append( settings().getFaManager()
					.formatAccount( ClearingDefaults.stripGenericMarker(account)));
			sb.append( "</td>");
			sb.append( "<td>");
			
			String clearingAccount = rows.get(account);
			// Without a cache the method returns inside the first pass. For rows {A→x, B→y}, the
			// output is "<tr><td>" plus formatted A, then "</td><td>x", then the fallback text,
			// with no closing tags.
			if (cached == null) {
				sb.append( clearingAccount);
				sb.append( x.getFallbackText());
				return sb.toString();
			}
			clearingAccount = StringUtils
					.isEmpty( clearingAccount) 
						? Language.get("Select")
						: clearingAccount;
			
			
			sb.append( clearingAccount);
			sb.append( "</td>");
			sb.append( "</tr>");
        }
		sb.append( "</table></html>");

		// Reached with no cache only when the view has no rows, since any row returns early above.
		if (cached == null) {
			sb.append( x.getFallbackText());
		}
	    return sb.toString();
	}
	
	
	static {
		// Runs at class load, so getCached is non-null from then on unless setCached(null) is
		// called.
		if (ClearingHtml.getCached() == null) {
			setCached(new StringUtils[5]);
		}
	}
	
	/**
	 * The field has no initializer, so the value the static block assigned earlier in textual
	 * order is kept.
	 */
	private static StringUtils[] cachedSettings;

	
	public static void setCached(StringUtils[] saved) {
		ClearingHtml.cachedSettings = saved;
	}


	public static StringUtils[] getCached()	{
		return cachedSettings;
	}
	

}
