package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Ticker of a security, read from a SYMBOL element
 *
 * <pre>
 * &lt;SYMBOL SYMBOLTYPE="Public"&gt;&lt;V V1="091668"&gt;MSF&lt;/V&gt;&lt;/SYMBOL&gt;
 * </pre>
 */
public class Symbol {

    private String type;
    private String id;
    private String text;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    private Symbol() {
    }

    /**
     * The ticker and its id come from the first V child; without one both stay null.
     */
    public static Symbol parse(Element e) {
        Symbol s = new Symbol();
        s.type = e.getAttributeValue("SYMBOLTYPE");
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                if (StringUtils.equal(xe.getName(), "V")) {
                    s.id = xe.getAttributeValue("V1");
                    s.text = xe.getText();
                    break;
                }
            }
        }
        return s;
    }

    @Override
    public String toString() {
        return text + " (" + type + " " + id + ")";
    }
}
