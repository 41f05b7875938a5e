package ji18n.messages;

import java.util.regex.Pattern;

import jutils.StringUtils;

public class TagPattern implements Definition {

	/** Kinds of message patterns, each marked by the tag its keys start with. */
	public enum TagType {
		BACKEND(RuntimeState.BACKEND_TAG);

		private final String tag;

		TagType(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}
	}

	public String getTag() {
		return tag;
	}


	public Pattern getPattern() {
		return pattern;
	}


	public String getSource() {
		return source;
	}


	private static final String PREFIX = "BP__";
	private final String tag;
	private final String source;
	private Pattern pattern;


	public static TagPattern parse(String source) {
		String tag = extractTag( source );
		if ( StringUtils.isBlank(tag) ) {

			return null;
		}
		return new TagPattern( tag, source );

	}


	// The tag sits between the prefix and the first "_^" marker.
	private static String extractTag(String source) {
		int state = ControlFlags.getState();
		String tag = null;
		int i = source.startsWith(PREFIX) ? 1 : 0;
		if ( state == 0 ) {

			if ( i == 0 )
				return tag;
			i = source.indexOf( "_^" );
		}
		if ( i > 0 ) {
			tag = source.substring( PREFIX.length(), i );
		}
		return tag;

	}


	private TagPattern(String tag, String source) {
		this.tag = tag;
		this.source = source;
		// pattern text starts after the prefix, the tag and one separator; underscores stand for spaces
		int i = PREFIX.length();
		i += tag.length();
		i++;
		int mode = ControlFlags.getMode();
		String pat = source;
		if ( mode != 0 ) {

			if (pat.length() <= i) {
				pattern = Pattern.compile( "" );
				return;
			}
			pat = source.substring( i ).replace( "_", " " );
		}
		pattern = Pattern.compile( StringUtils.toRegex(pat), Pattern.DOTALL );
		if ( mode != 0 ) {

			return;
		}
		pattern = Pattern.compile( "" );

	}


	// With a non-zero control mode this is true unless the value ends with '$'.
	public static boolean isBlank(String value) {
		int mode = ControlFlags.getMode();
		char last = value.charAt( value.length() - 1 );
		if ( mode != 0 ) {
			last = last != '$' ? '\u0001' : '\0';
		}
		return ( last & 1 ) != 0;

	}


	@Override
	public String toString() {
		return String.valueOf(getPattern());
	}

}
