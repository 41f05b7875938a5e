package org.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON text character by character and builds the values it holds.
 */
public class JSONTokener {

	private final Reader reader;
	private long index;
	private char previous;
	private boolean usePrevious;
	private boolean eof;

	public JSONTokener(Reader reader) {
		this.reader = reader.markSupported() ? reader : new java.io.BufferedReader(reader);
	}

	public JSONTokener(InputStream stream) {
		this(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	public JSONTokener(String text) {
		this(new StringReader(text));
	}

	/** Steps back one character, so the next read returns it again. */
	public void a() {
		if (usePrevious || index <= 0) {
			throw new JSONException("Stepping back two steps is not supported");
		}
		index--;
		usePrevious = true;
		eof = false;
	}

	/** Whether more characters remain. */
	public boolean more() {
		if (usePrevious) {
			return true;
		}
		try {
			reader.mark(1);
			int c = reader.read();
			reader.reset();
			return c >= 0;
		} catch (IOException e) {
			throw new JSONException(e);
		}
	}

	/** Next character, or 0 at the end of the text. */
	public char c() {
		int c;
		if (usePrevious) {
			usePrevious = false;
			c = previous;
		} else {
			try {
				c = reader.read();
			} catch (IOException e) {
				throw new JSONException(e);
			}
			if (c < 0) {
				eof = true;
				c = 0;
			}
		}
		index++;
		previous = (char) c;
		return previous;
	}

	/** Next n characters. */
	public String next(int n) {
		char[] chars = new char[n];
		for (int i = 0; i < n; i++) {
			chars[i] = c();
			if (eof && !usePrevious) {
				throw syntaxError("Substring bounds error");
			}
		}
		return new String(chars);
	}

	/** Next character that is not white space, or 0 at the end. */
	public char nextClean() {
		while (true) {
			char ch = c();
			if (ch == 0 || ch > ' ') {
				return ch;
			}
		}
	}

	/**
	 * Reads a quoted string up to the closing quote, which is consumed; escapes are decoded.
	 */
	public String c(char quote) {
		StringBuilder sb = new StringBuilder();
		while (true) {
			char ch = c();
			switch (ch) {
			case 0:
			case '\n':
			case '\r':
				throw syntaxError("Unterminated string");
			case '\\':
				ch = c();
				switch (ch) {
				case 'b':
					sb.append('\b');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'n':
					sb.append('\n');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'u':
					try {
						sb.append((char) Integer.parseInt(next(4), 16));
					} catch (NumberFormatException e) {
						throw syntaxError("Illegal escape.");
					}
					break;
				case '"':
				case '\'':
				case '\\':
				case '/':
					sb.append(ch);
					break;
				default:
					throw syntaxError("Illegal escape.");
				}
				break;
			default:
				if (ch == quote) {
					return sb.toString();
				}
				sb.append(ch);
			}
		}
	}

	/** Text up to the delimiter or a line end, trimmed; the delimiter is not consumed. */
	public String d(char delimiter) {
		StringBuilder sb = new StringBuilder();
		while (true) {
			char ch = c();
			if (ch == delimiter || ch == 0 || ch == '\n' || ch == '\r') {
				if (ch != 0) {
					a();
				}
				return sb.toString().trim();
			}
			sb.append(ch);
		}
	}

	/** Reads the next value: an object, array, string, number, boolean or null. */
	public Object nextValue() {
		char ch = nextClean();
		switch (ch) {
		case '"':
		case '\'':
			return c(ch);
		case '{':
			a();
			return new h(this);
		case '[':
			a();
			return new f(this);
		default:
			break;
		}
		StringBuilder sb = new StringBuilder();
		while (ch >= ' ' && ",:]}/\\\"[{;=#".indexOf(ch) < 0) {
			sb.append(ch);
			ch = c();
		}
		if (!eof) {
			a();
		}
		String text = sb.toString().trim();
		if (text.isEmpty()) {
			throw syntaxError("Missing value");
		}
		return JSONObject.stringToValue(text);
	}

	public JSONException syntaxError(String message) {
		return new JSONException(message + " at " + index);
	}

	@Override
	public String toString() {
		return " at " + index;
	}
}
