package feature.configure.plugins.custom;

/**
 * Turns names given by the user, such as a desktop name, into column layout names.
 */
public final class LayoutNameUtils {
	/** The longest layout name kept; longer names are cut. */
	static final int MAX_LENGTH = 64;

	private LayoutNameUtils() {
	}

	/**
	 * The layout name of the text: blanks at the ends dropped, runs of white space and control
	 * characters made one space, and cut to MAX_LENGTH characters.
	 */
	public static String toLayoutName(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name.length());
		boolean space = false;
		for (char c : name.trim().toCharArray()) {
			if (Character.isWhitespace(c) || Character.isISOControl(c)) {
				space = true;
				continue;
			}
			if (space && sb.length() > 0) {
				sb.append(' ');
			}
			space = false;
			sb.append(c);
		}
		return sb.length() > MAX_LENGTH ? sb.substring(0, MAX_LENGTH).trim() : sb.toString();
	}
}
