/*
 * Caches one DefinitionTranslator per locale, built lazily in get. When Language.getFlags() is
 * non-null, a miss on a Locale key creates a translator named, for example, "fr definitions". It
 * fills that translator with every key of the locale's definition bundle, stores it, and returns
 * it.
 */
package ji18n;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import ji18n.messages.DefinitionTranslator;

import jutils.StringUtils;

final class LocaleDefinitionCache extends HashMap<Locale, DefinitionTranslator> {


	@Override
	public DefinitionTranslator get(Object key) {
		StringUtils[] sss = Language.getFlags();
		// Non-Locale keys, and misses while flags are null, return null without storing anything.
		DefinitionTranslator messageSet = super.get(key);
		if ( sss != null ) {

			if ( messageSet == null ) {
				if (key instanceof Locale) {
					messageSet = new DefinitionTranslator(String.valueOf(key) + " definitions");
					ResourceBundle bundle = Language.getDefinitionBundle( (Locale) key );
					Enumeration<String> keys = bundle.getKeys();
					while ( keys.hasMoreElements() ) {
						messageSet.addDefinition( keys.nextElement() );
					}
					put( (Locale) key, messageSet );
				}
			}
		}
		return messageSet;

	}

}
