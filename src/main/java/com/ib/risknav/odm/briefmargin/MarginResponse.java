package com.ib.risknav.odm.briefmargin;

import com.ib.risknav.var.MessageLookup;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The status part of a margin response: the attributes of its command line ({@code cmd=OK
 * parts=2 msglen=1200}) or of a NOK XML answer, with the error they carry.
 */
public class MarginResponse {

	/** Attribute names are matched without regard to case. */
	public static final Comparator<String> IGNORE_CASE_KEY_COMPARATOR = String.CASE_INSENSITIVE_ORDER;

	private static final String CMD = "cmd";
	private static final String ERROR = "error";
	private static final String OK = "OK";
	private static final String NOK = "NOK";
	private static final String TRANSFERABLE = "transferable";
	private static final String INVALID_RESULT = "Margin.Invalid_Result";

	/** A {@code key=value} pair; the value may be quoted to hold spaces. */
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|[^\\s;,]*)");
	/** A simple element of a NOK XML answer. */
	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

	private final Map<String, String> attributes;
	private final String xml;

	/**
	 * @param attributes the status attributes of the response
	 * @param xml the XML part of the response, null when it had none
	 */
	public MarginResponse(Map<String, String> attributes, String xml) {
		Map<String, String> copy = new TreeMap<>(IGNORE_CASE_KEY_COMPARATOR);
		if (attributes != null) {
			copy.putAll(attributes);
		}
		adjustParamsIfNeeded(copy);
		this.attributes = Collections.unmodifiableMap(copy);
		this.xml = xml;
	}

	/** True when the server reported success and sent the report. */
	public boolean isValid() {
		return OK.equalsIgnoreCase(attributes.get(CMD)) && xml != null;
	}

	/** True when the server marked the report as one that can be taken over despite its error. */
	public boolean isTransferable() {
		return Boolean.parseBoolean(attributes.get(TRANSFERABLE)) && xml != null;
	}

	public String getXml() {
		return xml;
	}

	/** The error the server sent, usually a message key; null on success. */
	public String getErrorMsgKey() {
		return attributes.get(ERROR);
	}

	public boolean hasErrorMsg() {
		final String error = getErrorMsgKey();
		return error != null && !error.trim().isEmpty();
	}

	/** The error as text for the user. */
	public String getErrorDisplayText() {
		return hasErrorMsg() ? getDisplayText(getErrorMsgKey()) : getDisplayText(INVALID_RESULT);
	}

	/** The text of a message key; other text is returned as it is. */
	public static String getDisplayText(String key) {
		return MessageLookup.getMessage(key);
	}

	/**
	 * Makes the attributes consistent: an error without a command marks the response NOK, and a
	 * NOK without an error gets the generic invalid-result error.
	 */
	public static void adjustParamsIfNeeded(Map<String, String> attributes) {
		final String cmd = attributes.get(CMD);
		final String error = attributes.get(ERROR);
		if (cmd == null && error != null) {
			attributes.put(CMD, NOK);
		} else if (NOK.equalsIgnoreCase(cmd) && (error == null || error.trim().isEmpty())) {
			attributes.put(ERROR, INVALID_RESULT);
		}
	}

	/**
	 * Adds the {@code key=value} pairs of the line to the map.
	 * @return true when the line holds text that is not such a pair
	 */
	public static boolean parseAttributesFromLine(String line, Map<String, String> attributes) {
		if (line == null) {
			return false;
		}
		boolean invalid = false;
		int last = 0;
		final Matcher m = ATTRIBUTE.matcher(line);
		while (m.find()) {
			if (!isSeparatorOnly(line.substring(last, m.start()))) {
				invalid = true;
			}
			String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(2);
			attributes.put(m.group(1), value);
			last = m.end();
		}
		return invalid || !isSeparatorOnly(line.substring(last));
	}

	/**
	 * Reads a NOK XML answer ({@code <xml><result>NOK</result><error>...</error></xml>}) into the
	 * attributes: each simple element by its name, and the command as NOK.
	 */
	public static void parseXMLNOK(String content, Map<String, String> attributes) {
		if (content != null) {
			final Matcher m = ELEMENT.matcher(content);
			while (m.find()) {
				attributes.put(m.group(1), m.group(2).trim());
			}
		}
		attributes.put(CMD, NOK);
		adjustParamsIfNeeded(attributes);
	}

	private static boolean isSeparatorOnly(String text) {
		return text.replaceAll("[\\s;,]", "").isEmpty();
	}

	@Override
	public String toString() {
		return "MarginResponse " + attributes;
	}
}
