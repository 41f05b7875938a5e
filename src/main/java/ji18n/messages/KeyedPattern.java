package ji18n.messages;

/**
 * A pattern with the literal text it starts with, as the key under which the message tree
 * files it. Inserting walks the key down the tree with advance.
 */
public class KeyedPattern {

	private final RuntimeState entry;
	private String key;

	public KeyedPattern(RuntimeState entry) {
		this.entry = entry;
		this.key = literalPrefix(entry.getPattern().pattern());
	}

	/**
	 * The literal start of a regular expression: after a leading '^', up to the first character
	 * with a special meaning.
	 */
	static String literalPrefix(String regex) {
		int start = regex.startsWith("^") ? 1 : 0;
		if (regex.startsWith("\\Q", start)) {
			int end = regex.indexOf("\\E", start + 2);
			return regex.substring(start + 2, end < 0 ? regex.length() : end);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < regex.length(); i++) {
			char c = regex.charAt(i);
			if ("\\[](){}.*+?^$|".indexOf(c) >= 0) {
				// a quantifier applies to the character before it, which is then not literal
				if ((c == '*' || c == '?' || c == '{') && sb.length() > 0) {
					sb.setLength(sb.length() - 1);
				}
				break;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public String getKey() {
		return key;
	}

	public RuntimeState getEntry() {
		return entry;
	}

	/** Drops the first characters of the key, once a tree node has matched them. */
	public void advance(int length) {
		key = key.substring(Math.min(length, key.length()));
	}

	@Override
	public String toString() {
		return key + " -> " + entry;
	}
}
