/*
 * Reads a contact's name, phone, title and email from the matching child elements of an XML
 * element, comparing child names without regard to case.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

public class ContactInfo {

    public String getName() { return this.name; }

    public String getPhone() { return this.phone; }

    public String getTitle() { return this.title; }

    public String getEmail() { return this.email; }

    private String name;
    private String phone;
    private String title;
    private String email;


    /**
     * The constructor is private, so instances come only from fromElement, which fills the fields
     * whose children are present.
     */
    private ContactInfo() { }


    public static ContactInfo fromElement(final Element element) {

        final ContactInfo result = new ContactInfo();

        // Only element children are read, and children with other names are ignored. A repeated
        // name keeps the last text, and a field with no matching child stays null.
        for (final Object content : element.getContent()) {
            if (content instanceof Element) {
                final Element child = (Element)content;
                final String childName = child.getName();

                if (StringUtils.equalsIgnoreCase(childName, "NAME")) {
                    result.name = child.getText();
                }
                else if (StringUtils.equalsIgnoreCase(childName, "PHONE")) {
                    result.phone = child.getText();
                }
                else if (StringUtils.equalsIgnoreCase(childName, "TITLE")) {
                    result.title = child.getText();
                }
                else if (StringUtils.equalsIgnoreCase(childName, "EMAIL")) {
                    result.email = child.getText();
                }
            }
        }

        return result;
    }


    @Override
    public String toString() {
        return "{title=" + this.title + " name=" + this.name +
                " phone=" + this.phone + " email=" + this.email + "}";
    }
}
