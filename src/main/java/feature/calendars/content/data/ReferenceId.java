/*
 * Reads an integer Id attribute and the text of one XML element into a small value object.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

public class ReferenceId {

    public int getId() { return this.id; }

    public String getText() { return this.text; }

    private int id;
    private String text;


    private ReferenceId() { }


    public static ReferenceId fromElement(final Element element) {

        final ReferenceId result = new ReferenceId();
        final String idString = element.getAttributeValue("Id");
        // A missing, empty or non-numeric Id leaves id at 0, and a non-numeric one is also logged.
        // toString then prints 0 like any other id.
        if (StringUtils.hasValue(idString)) {
            try {
                result.id = Integer.parseInt(idString);
            }
            catch (NumberFormatException ex) {
                StringUtils.logWarning("Cannot parse ID as int: " + idString);
            }
        }

        result.text = element.getText();
        return result;
    }


    @Override
    public String toString() {
        return this.id + " " + this.text;
    }
}
