/*
 * Builds an HTML fragment by appending markup to one growing StringBuilder: each open or close
 * call writes its tag at once, so callers must pair and nest tags in order themselves, since
 * nothing tracks or checks them. The overloads funnel into writeOpenTag (tag plus optional class
 * and id) or openElement (attribute and style maps), and both use writeAttribute, which puts every
 * value in single quotes as given. Only appendText escapes anything. getHtml returns the text
 * built so far, and clear empties the buffer so one instance can be reused.
 */
package feature.bot;

import java.util.Iterator;
import java.util.Map;
import twslaunch.jutils.CollectionUtils2;

public class HtmlBuilder {

	public static final String TAG_HTML = "html";
	public static final String TAG_BODY = "body";
	public static final String TAG_DIV = "div";
	public static final String TAG_SPAN = "span";
	public static final String TAG_HR = "hr";
	public static final String TAG_TABLE = "table";
	public static final String TAG_TD = "td";
	public static final String TAG_TR = "tr";
	public static final String TAG_TH = "th";
	public static final String TAG_B = "b";
	public static final String TAG_P = "p";
	public static final String TAG_COLGROUP = "colgroup";
	public static final String TAG_COL = "col";
	
	public static final String ATTR_HREF = "href";
	public static final String ATTR_CLASS = "class";
	public static final String ATTR_ID = "id";
	public static final String ATTR_COLSPAN = "colspan";
	public static final String ATTR_TITLE = "title";
	public static final String ATTR_BGCOLOR = "bgcolor";
	public static final String ATTR_ALIGN = "align";
	public static final String ATTR_VALIGN = "valign";
	public static final String ATTR_CELLPADDING = "cellpadding";
	public static final String ATTR_CELLSPACING = "cellspacing";
	public static final String ATTR_TWSTOOLTIP = "twstooltip";
	public static final String ATTR_TWSACTION = "twsaction";
	public static final String ATTR_TWSSETCURSOR = "twssetcursor";
	
    /**
     * The starting capacity of 32767 chars spares large fragments early reallocation; the builder
     * still grows past it when needed.
     */
    private final StringBuilder buffer = new StringBuilder(32767);

    public HtmlBuilder() {
	}

    /**
     * setLength(0) keeps the allocated capacity, so a reused builder starts empty without
     * reallocating.
     */
    public void clear() {
        buffer.setLength(0);
    }

    /**
     * toString gives a new String, so later appends do not change a result already returned.
     */
    public String getHtml() {
        return buffer.toString();
    }

    public boolean isEmpty() {
    	return buffer.length() == 0;
    }
    
	public void openDiv() {
	    openDiv(null);
	}

	public void openDiv(String styleClass) {
	    openDiv(styleClass, null);
	}
	
	public void openTable() {
	    openTable(null);
	}

	public void openElement(String elementName) {
	    openElement(elementName, (Map<String, String>)null, (Map<String, String>)null);
	}

    public void openTd() {
        openTd(null);
    }

    public void openTr() {
        openTr(null);
    }
    
    public void openTh() {
        writeOpenTag(buffer, TAG_TH, null, null);
    }
    
    public void openTh(String styleClass) {
        writeOpenTag(buffer, TAG_TH, styleClass, null);
    }
    
    public void openHr() {
        writeOpenTag(buffer, TAG_HR, null, null);
    }
    
	/**
	 * Written as a bare <br> with no closing tag, so it needs no matching close call.
	 */
	public void addBreak() {
		buffer.append("<br>");
	}
	
    public void openB() {
        writeOpenTag(buffer, TAG_B, null, null);
    }
    
    public void openP() {
        writeOpenTag(buffer, TAG_P, null, null);
    }
    
    public void closeB() {
        writeCloseTag(buffer, TAG_B);
    }

    public void closeP() {
        writeCloseTag(buffer, TAG_P);
    }
    
	public void openDiv(String styleClass, String id) {
		writeOpenTag(buffer, TAG_DIV, styleClass, id);
	}

	public void openSpan(String styleClass) {
		writeOpenTag(buffer, TAG_SPAN, styleClass, null);
	}
	
	public void openTable(String styleClass) {
	    writeOpenTag(buffer, TAG_TABLE, styleClass, null);
	}

    public void openTd(String styleClass) {
        writeOpenTag(buffer, TAG_TD, styleClass, null);
    }

    public void openTr(String styleClass) {
        writeOpenTag(buffer, TAG_TR, styleClass, null);
    }
    
	public void closeDiv() {
		writeCloseTag(buffer, TAG_DIV);
	}
	
	public void closeSpan() {
		writeCloseTag(buffer, TAG_SPAN);
	}

	public void closeTable() {
	    writeCloseTag(buffer, TAG_TABLE);
	}

    public void closeTh() {
        writeCloseTag(buffer, TAG_TH);
    }

    public void closeTd() {
        writeCloseTag(buffer, TAG_TD);
    }

    public void closeTr() {
        writeCloseTag(buffer, TAG_TR);
    }
    
	/**
	 * String.valueOf turns null into the text "null" instead of throwing. The & must be replaced
	 * first, or the &lt; made by the next step would become &amp;lt;. Example: "a<b&c" becomes
	 * "a&amp;" then "a&lt;b&amp;c". Quotes are left alone, so this is for element content only.
	 */
	public void appendText(String str) {
	    buffer.append(String.valueOf(str).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}

	public void appendRaw(String str) {
	    buffer.append(str);
	}

	public void openTag(String tagName, String styleClass) {
	    writeOpenTag(buffer, tagName, styleClass, null);
	}

	/**
	 * The class is written before the id, and a null for either leaves it out, so openDiv() gives
	 * "<div>" and openDiv("x", "y") gives "<div class='x' id='y'>".
	 */
	private static void writeOpenTag(StringBuilder buffer, String tagName, String styleClass, String elementId) {
	    buffer.append("<");
	    buffer.append(tagName);
	    if (styleClass != null) {
	        writeAttribute(buffer, ATTR_CLASS, styleClass);
	    }
	    if (elementId != null) {
	        writeAttribute(buffer, ATTR_ID, elementId);
	    }
	    buffer.append(">");
	}

	public void openElement(String elementName, Map<String, String> attributes) {
	    openElement(elementName, attributes, null);
	}
	
	/**
	 * Attributes follow the map's iteration order. Any styles follow them inside one style
	 * attribute, e.g. styles {color=red} give "<span style=' color:red;'>", because writeStyle
	 * puts a space before each entry. A map that CollectionUtils2.isEmpty reports as empty adds
	 * nothing.
	 */
	public void openElement(String elementName, Map<String, String> attributes, Map<String, String> styles) {
	    buffer.append("<");
	    buffer.append(elementName);
	    if (!CollectionUtils2.isEmpty(attributes)) {
	        Iterator<Map.Entry<String, String>> it2 = attributes.entrySet().iterator();
	        while (it2.hasNext()) {
	        	Map.Entry<String, String> entry = it2.next();
	        	writeAttribute(buffer, entry.getKey(), entry.getValue());
	        }
	    }
	    if (CollectionUtils2.isEmpty(styles)) {
	        buffer.append(">");
	        return;
	    }
	    // styles go into a single inline style attribute
	    buffer.append(" style='");

        Iterator<Map.Entry<String, String>> it3 = styles.entrySet().iterator();
        while (it3.hasNext()) {
        	Map.Entry<String, String> entry = it3.next();
        	writeStyle(buffer, entry.getKey(), entry.getValue());
        }
	    buffer.append("'");
	    buffer.append(">");
	}

    /**
     * A nonzero width wins and a percent is used only when width is 0. openCol(120, 50) gives
     * "<col width='120' valign='bottom'>", openCol(0, 50) gives "<col width='50%'
     * valign='bottom'>", and openCol(0, 0) gives "<col valign='bottom'>".
     */
    public void openCol(int width, int percent) {
        buffer.append("<");
        buffer.append("col");
        // an absolute width takes precedence over a percentage
        if (width != 0) {
            writeAttribute(buffer, "width", String.valueOf(width));
            writeAttribute(buffer, "valign", "bottom");
            buffer.append(">");
            return;
        }
        if (percent != 0) {
            writeAttribute(buffer, "width", String.valueOf(percent) + "%");
        }
        writeAttribute(buffer, "valign", "bottom");
        buffer.append(">");
    }

	/**
	 * Writes a complete anchor, closed with </a>, so no close call follows. The href comes first,
	 * then the extra attrs. html is inserted exactly as given, without escaping.
	 */
	public void appendLink(String uri, String html, Map<String, String> attrs) {
		buffer.append("<a");
		addAttribute(ATTR_HREF, uri);
		if (!CollectionUtils2.isEmpty(attrs)) {
			Iterator<Map.Entry<String, String>> it = attrs.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				writeAttribute(buffer, entry.getKey(), entry.getValue());
			}
		}
		buffer.append(">");
		buffer.append(html);
		buffer.append("</a>");
	}

	public void closeTag(String tagName) {
	    writeCloseTag(buffer, tagName);
	}

	/**
	 * Emits "</name>" without checking that the tag is open.
	 */
	private static void writeCloseTag(StringBuilder buffer, String closeTag) {
	    buffer.append("</");
	    buffer.append(closeTag);
	    buffer.append(">");
	}

	/**
	 * The leading space lets an attribute follow the tag name or the previous attribute directly.
	 * A null value is written as the text "null", since StringBuilder appends null that way.
	 */
	private static void writeAttribute(StringBuilder buffer, String name, String value) {
	    buffer.append(" ");
	    buffer.append(name);
	    buffer.append("='");
	    buffer.append(value);
	    buffer.append("'");
	}

	/**
	 * Each call adds " name:value;", so successive entries join into one style string.
	 */
	private static void writeStyle(StringBuilder buffer, String name, String value) {
	    buffer.append(" ");
	    buffer.append(name);
	    buffer.append(":");
	    buffer.append(value);
	    buffer.append(";");
	}

	/**
	 * Appends at the buffer's end, so it forms a valid attribute only while a tag is still open
	 * before its '>', as in appendLink. After openDiv and the other open methods, the '>' is
	 * already written.
	 */
	public void addAttribute(String name, String value) {
	    writeAttribute(buffer, name, value);
	}
}
