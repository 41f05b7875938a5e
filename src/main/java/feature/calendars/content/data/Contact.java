/*
 * Reads a contact element into phone, URL, type and start and end dates, and keeps every other
 * child as a line of text. parse reads the element's own Type attribute, then walks its children
 * once. PHONE, URL, STARTDATE and ENDDATE fill single fields, and a repeated child overwrites the
 * earlier one. Any other child is appended to details.
 */
package feature.calendars.content.data;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Contact details
 * 
 * <pre>
 *     &lt;CONTACTDETAILS&gt;
 *         &lt;PHONE&gt;555 010 0199&lt;/PHONE&gt;
 *     &lt;/CONTACTDETAILS&gt;
 * </pre>
 */
public class Contact {
    private String phone;
    private String url;
    /**
     * Comes from the Type attribute of the contact element itself, not of its URL child.
     */
    private String type;
    /**
     * Comes from the Type attribute of the URL child; it is null when there is no URL child or it
     * has no such attribute.
     */
    private String urlType;
    private DateTimeValue startDate;
    private DateTimeValue endDate;
    /**
     * Starts empty and only grows while parsing; a child <NOTE>Call first</NOTE> adds the entry
     * "NOTE: Call first".
     */
    private List<String> details = new ArrayList<>();

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getUrlType() {
        return urlType;
    }

    public DateTimeValue getStartDate() {
        return startDate;
    }

    public DateTimeValue getEndDate() {
        return endDate;
    }

    public List<String> getDetails() {
        return details;
    }

    private Contact() {
    }

    public static Contact parse(Element e) {
        // extract data
        Contact c = new Contact();
        // type
        c.type = e.getAttributeValue("Type");
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                if (StringUtils.equal(name, "PHONE")) {
                    c.phone = xe.getText();
                } else if (StringUtils.equal(name, "URL")) {
                    c.url = xe.getText();
                    c.urlType = xe.getAttributeValue("Type");
                } else if (StringUtils.equal(name, "STARTDATE")) {
                    c.startDate = DateTimeValue.parse(xe);
                } else if (StringUtils.equal(name, "ENDDATE")) {
                    c.endDate = DateTimeValue.parse(xe);
                } else {
                    // details
                    c.details.add(name + ": " + xe.getText());
                }
            }
        }
        return c;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("phone=");
        b.append(phone);
        b.append(" type=");
        b.append(type);
        b.append(" url=");
        b.append(url);
        b.append(" urlType=");
        b.append(urlType);
        // Dates appear only when present and are printed with formatValue rather than toString.
        b.append(startDate != null ? " startDate=" + startDate.formatValue() : "");
        b.append(endDate != null ? " endDate=" + endDate.formatValue() : "");
        b.append(" list=");
        b.append(StringUtils.join(details));
        return b.toString();
    }
}
