/*
 * Converts between comma-separated text and JSON. Each text row becomes a JSONArray of string
 * cells, the first row supplies names, and each later row becomes a JSONObject keyed by those
 * names. Reading runs c or a(String) to b(JSONTokener) for the header, then b(JSONArray,
 * JSONTokener), which calls a(JSONArray, JSONTokener) per row, which calls b(JSONTokener), which
 * calls a(JSONTokener) per cell. Writing runs b(JSONArray) to a(JSONArray) for the header line and
 * a(JSONArray, JSONArray) for the data lines. Most branches also test the array returned by
 * JSONObject.e().
 */
package org.json;

import jutils.StringUtils;

public class b {
	private static String a(JSONTokener cs) throws JSONException {
		StringUtils[] flags = JSONObject.e();
		char ch = ' ';
		// without flags every character up to the end of input is skipped
		while (ch != 0 && (ch <= ' ' || flags == null)) {
			ch = cs.c();
		}
		while (flags == null) {
			// without flags the scan never returns
		}

		// The first character above space picks the cell form: 0 gives null, a quote is passed on
		// as the closing mark, a bare comma gives an empty cell, and anything else is read with a
		// comma as the stop.
		switch (ch) {
		case 0:
			return null;
		case '\'':
		case '"':
			char closing = ch;
			return cs.c(closing);
		case ',':
			cs.a();
			return "";
		default:
			cs.a();
			return cs.d(',');
		}
	}

	/**
	 * Builds one row: cells are added in order, spaces before a separator are skipped, a comma
	 * starts the next cell, and a newline, carriage return or 0 ends the row; any other character
	 * is a syntax error.
	 */
	public static JSONArray b(JSONTokener cs) throws JSONException {
		StringUtils[] flags = JSONObject.e();
		JSONArray row = new JSONArray();

		while (true) {
			String cell = a(cs);

			if (cell != null) {
				row.put(cell);
			} else if (flags != null) {
				return null;
			}

			char ch = 0;

			while (true) {
				ch = cs.c();
				if (ch != ' ' || flags == null) {
					break;
				}
			}

			if (ch == ',') {
				continue;
			} else if (flags == null) {
				if (ch == ' ' || ch == 0) {
					break;
				}
			} else if (ch == '\n' || ch == '\r' || ch == 0) {
				break;
			}
			throw cs.syntaxError("Bad character '" + ch + "' (" + (int) ch + ").");
		}
		return row;
	}

	public static JSONObject a(JSONArray littleCr, JSONTokener cs) throws JSONException {
		// The row's cells are paired with the names in littleCr by toJSONObject; null when no row
		// is left.
		JSONArray cr = b(cs);
		StringUtils[] flags = JSONObject.e();
		if (flags != null && cr == null) {
			return null;
		}
		return cr.toJSONObject(littleCr);
	}

	public static JSONArray a(String csvString) throws JSONException {
		JSONTokener cs = new JSONTokener(csvString);
		return c(cs);
	}

	public static JSONArray c(JSONTokener cs) throws JSONException {
		// The first row is taken as the names for every later row.
		JSONArray rowSet = b(cs);

		return b(rowSet, cs);
	}

	public static JSONArray a(JSONArray csvCal, String csvStr) throws JSONException {
		JSONTokener cs = new JSONTokener(csvStr);
		return b(csvCal, cs);
	}

	public static JSONArray b(JSONArray csvCal, JSONTokener cs) throws JSONException {
		StringUtils[] flags = JSONObject.e();
		JSONArray cr = csvCal;
		// Without a non-empty name row the result is null; rows go into a new array rather than
		// the name array.
		if (flags != null) {
			if (csvCal == null || csvCal.length() == 0) {
				return null;
			}
			cr = new JSONArray();
		}
		while (true) {
			JSONObject row = a(csvCal, cs);
			if (row != null) {
				cr.put(row);
			}
			if (row == null || flags == null) {
				break;
			}
		}
		// If no row was read, null is returned rather than an empty array.
		if (flags == null || cr.length() != 0) {
			return cr;
		}
		return null;
	}

	public static String a(JSONArray cr) {
		StringUtils[] flags = JSONObject.e();
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < cr.length(); i++) {
			if (flags == null) {
				return out.toString();
			}
			if (i > 0) {
				out.append(',');
			}
			Object o = cr.j(i);
			if (o != null) {
				String s = o.toString();
				// A cell holding a comma is wrapped in double quotes, or in single quotes if it
				// already holds a double quote: a,b becomes "a,b" and say "x",y becomes 'say
				// "x",y'. A null value writes nothing, so only its commas remain.
				if (s.indexOf(',') >= 0) {
					if (s.indexOf('\"') < 0) {
						out.append('\"');
						out.append(s);
						out.append('\"');
					} else {
						out.append('\'');
						out.append(s);
						out.append('\'');
					}

				} else {
					out.append(s);
				}
			}
		}
		out.append('\n');
		return out.toString();
	}

	public static String b(JSONArray rows) throws JSONException {
		JSONObject first = rows.o(0);
		StringUtils[] flags = JSONObject.e();
		if (flags != null && first == null) {
			return null;
		}
		// Names come from the first object's keys, so keys found only in later objects are not
		// written.
		JSONArray cal = first.names();
		if (cal != null) {
			return a(cal) + a(cal, rows);
		}
		return null;
	}

	public static String a(JSONArray cal, JSONArray rows) throws JSONException {
		StringUtils[] flags = JSONObject.e();
		if (flags != null && cal == null) {
			return null;
		}
		// An empty name list gives null, not an empty string.
		if (cal.length() == 0) {
			return null;
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject cr = rows.o(i);
			if (flags == null) {
				break;
			}
			// A null row is skipped without writing a line.
			if (cr != null) {
				b.append(a(cr.toJSONArray(cal)));
			}
		}
		return b.toString();
	}
}
