/*
 * Caches one MessageSet per locale, built lazily in get. When Language.getFlags() is non-null, a
 * miss on a Locale key builds a BACKEND LocaleMessageSet named after the locale. It adds every key
 * of that locale's message bundle, stores the set, and returns it.
 */
package ji18n;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import ji18n.messages.MessageSet;
import ji18n.messages.TagPattern.TagType;

import jutils.StringUtils;

final class LocaleMessageMap extends HashMap<Locale, MessageSet> {


	@Override
	public MessageSet get(Object key) {
		StringUtils[] sss = Language.getFlags();
		// Non-Locale keys, and misses while flags are null, give null and leave the map unchanged.
		MessageSet messageSet = super.get(key);
		if ( sss != null ) {

			if ( messageSet == null ) {
				if (key instanceof Locale) {
					messageSet = new LocaleMessageSet( LocaleMessageMap.this, TagType.BACKEND, String.valueOf(key) );
					ResourceBundle bundle = Language.getMessageBundle( (Locale) key );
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
