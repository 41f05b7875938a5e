package com.ib.nia.model.organizer;

/**
 * Builds indented XML text. Tags are written as text; attributes are added to the open tag with
 * their values escaped.
 */
public class XmlWriter {

	private static final String INDENT = "  ";
	private static final String NEW_LINE = "\n";

	private final StringBuilder text = new StringBuilder();
	private int level;
	private boolean atLineStart = true;

	/** Writes the text, indented when it starts a line. */
	public XmlWriter write(String s) {
		if (atLineStart) {
			writeIndent();
		}
		return writeRaw(s);
	}

	/** Same as {@link #write(String)}. */
	public XmlWriter append(String s) {
		return write(s);
	}

	/** Writes the text at the current indentation, starting a new line first when needed. */
	public XmlWriter writeIndented(String s) {
		if (!atLineStart) {
			newLine();
		}
		return write(s);
	}

	/** Writes the text as it is, without indentation. */
	public XmlWriter writeRaw(String s) {
		text.append(s);
		atLineStart = false;
		return this;
	}

	/** Closes the open tag with the text, such as {@code ">"} or {@code "></Tag>"}. */
	public XmlWriter appendClose(String s) {
		return writeRaw(s);
	}

	/** Ends the open tag with the text, such as {@code " />"}. */
	public XmlWriter endTag(String s) {
		return writeRaw(s);
	}

	/** Adds an attribute to the open tag; a null value writes nothing. */
	public XmlWriter attribute(String name, String value) {
		if (value != null) {
			text.append(' ').append(name).append("=\"").append(escape(value)).append('"');
			atLineStart = false;
		}
		return this;
	}

	public XmlWriter writeAttribute(String name, Object value) {
		return attribute(name, value == null ? null : value.toString());
	}

	public XmlWriter writeAttribute(String name, double value) {
		return numberAttribute(name, value);
	}

	/** Adds a number attribute; NaN is written as "NaN". */
	public XmlWriter numberAttribute(String name, double value) {
		return attribute(name, Double.isNaN(value) ? "NaN" : Double.toString(value));
	}

	public XmlWriter newLine() {
		text.append(NEW_LINE);
		atLineStart = true;
		return this;
	}

	/** Same as {@link #newLine()}. */
	public XmlWriter newline() {
		return newLine();
	}

	/** Indents the following lines one level more. */
	public XmlWriter indent() {
		level++;
		return this;
	}

	/** Indents the following lines one level less. */
	public XmlWriter outdent() {
		if (level > 0) {
			level--;
		}
		return this;
	}

	/** Same as {@link #outdent()}. */
	public XmlWriter unindent() {
		return outdent();
	}

	/** The XML written so far. */
	public String build() {
		return text.toString();
	}

	@Override
	public String toString() {
		return build();
	}

	private void writeIndent() {
		for (int i = 0; i < level; i++) {
			text.append(INDENT);
		}
	}

	private static String escape(String value) {
		StringBuilder sb = null;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			String replacement;
			switch (c) {
				case '<': replacement = "&lt;"; break;
				case '>': replacement = "&gt;"; break;
				case '&': replacement = "&amp;"; break;
				case '"': replacement = "&quot;"; break;
				case '\'': replacement = "&apos;"; break;
				default: replacement = null;
			}
			if (replacement != null && sb == null) {
				sb = new StringBuilder(value.length() + 16).append(value, 0, i);
			}
			if (sb != null) {
				if (replacement != null) {
					sb.append(replacement);
				} else {
					sb.append(c);
				}
			}
		}
		return sb == null ? value : sb.toString();
	}
}
