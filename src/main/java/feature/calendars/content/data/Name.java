/*
 * Holds the text of a NAME child found under the element passed to parse, such as COMPANY. Passing
 * the NAME element itself leaves the name null, and with several NAME children the last one wins.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Company name
 * 
 * <pre>
 *  &lt;NAME&gt;Microsoft Corporation&lt;/NAME&gt;
 * </pre>
 */
public class Name {

    private String name;

    public String getName() {
        return name;
    }

    private Name() {
    }

    public static Name parse(Element e) {
        Name item = new Name();
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                if (StringUtils.equal(xe.getName(), "NAME")) {
                    item.name = xe.getText();
                }
            }
        }
        return item;
    }

    @Override
    public String toString() {
        return name;
    }
}
