/*
 * Loads resource bundles from JSON resources as an extension of the standard ResourceBundle
 * lookup. getFormats offers the default formats plus "cmm". Depending on whether
 * Language.getFlags() is non-null, newBundle either passes default formats to the superclass or
 * routes accepted formats to loadJsonBundle. loadJsonBundle opens the matching ".json" resource
 * and parses it into a JsonResourceBundle. One shared instance is exposed through getInstance.
 */
package ji18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONException;

import jutils.StringUtils;

public class JsonResourceBundleControl extends ResourceBundle.Control
{
	private static final String JSON_FORMAT = "json";
	private static final JsonResourceBundleControl INSTANCE = new JsonResourceBundleControl();

	/**
	 * Public, mutable and shared by every getFormats call; the static block fills it once with the
	 * default class and properties formats, then "cmm".
	 */
	public static final List<String> formats = new ArrayList<>();
	static
	{
		formats.addAll( FORMAT_DEFAULT );
		formats.add( "cmm" );
	}

	public static ResourceBundle.Control getInstance()
	{
		return INSTANCE;
	}

	@Override
	public List<String> getFormats( String baseName )
	{
		return formats;
	}


	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IllegalAccessException, InstantiationException, IOException
	{
		StringUtils[] sss = Language.getFlags();
		// With non-null flags, default formats go to the superclass and any other listed format is
		// loaded as JSON; with null flags, only default formats reach the JSON loader.
		boolean b1 = FORMAT_DEFAULT.contains(format);
		if ( sss != null ) {

			if ( b1 )
				return super.newBundle(baseName, locale, format, loader, reload);
			b1 = formats.contains(format);
		}
		if ( b1 ) {
			String bundleName = baseName;
			if ( sss != null ) {

				// The Language bundle is read from the unified JSON resource
				if (baseName.equals("ji18n.Language")) {
					// Renaming before toBundleName keeps the locale suffix, so French gives
					// "ji18n.DTWS_unified_fr" and then resource "ji18n/DTWS_unified_fr.json".
					baseName = "ji18n.DTWS_unified";
				}
				bundleName = toBundleName(baseName, locale);
			}
			// The ".json" suffix is used whatever format was requested.
			String resourceName = toResourceName(bundleName, JSON_FORMAT);
			return loadJsonBundle(resourceName, loader, reload);
		}
		// Returning null lets ResourceBundle.getBundle try the next format or candidate locale.
		return null;

	}


	/**
	 * Returns null instead of throwing when the resource cannot be opened or parsed, so lookup
	 * falls through to other candidates.
	 */
	private JsonResourceBundle loadJsonBundle(String resourceName, ClassLoader loader, boolean reload)
	{
		InputStream stream = null;
		try
		{
			stream = AccessController.doPrivileged((PrivilegedExceptionAction<InputStream>) () ->
			{
				StringUtils[] sss = Language.getFlags();
				InputStream is = null;
				if (reload)
				{
					URL url = loader.getResource(resourceName);
					if ( sss != null ) {

						if ( url == null )
							return is;
					}
					URLConnection connection = url.openConnection();
					if ( sss != null ) {

						if ( connection == null )
							return is;
						// bypass cached content when reloading
						connection.setUseCaches(false);
					}
					is = connection.getInputStream();
				}
				else
				{
					is = loader.getResourceAsStream(resourceName);
				}
				return is;
			});
		}
		catch (PrivilegedActionException e)
		{
			// A failed open is only printed; stream stays null and the method returns null.
			e.printStackTrace();
		}

		if (stream != null)
		{
			try {

				return new JsonResourceBundle(stream);
			}catch (JSONException ex){
				StringUtils.logWarning("UnitedResourceBundleControl: resources from JSON was not loaded: " + ex.getMessage());
				ex.printStackTrace();
			} finally {
				try {
					// Runs after both a successful parse and a JSONException, so the stream is
					// always released once opened.
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			return null;
		}
		// Reached only when parsing threw a JSONException.
		return null;
	}

}
