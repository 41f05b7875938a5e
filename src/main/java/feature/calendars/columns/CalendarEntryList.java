/*
 * A contact list that accepts only entries with a non-empty phone number and renders them as one
 * display string. Both methods read AbstractCalendarColumn.flowToken(), and they add or walk the
 * whole list only when that token is null.
 */
package feature.calendars.columns;

import feature.calendars.content.data.Contact;

import java.util.ArrayList;
import java.util.Iterator;

import jutils.StringUtils;

/**
 * ArrayList of {@link Contact} entries that carry a phone number, joined for display.
 */
class CalendarEntryList extends ArrayList<Contact> {
    private CalendarEntryList() {
    }

    /**
     * Returns whether the phone is non-empty. The contact is stored only when the token is null. A
     * contact without a phone always returns false and is never stored.
     */
    public boolean addEntry(Contact contact) {
        String token = AbstractCalendarColumn.flowToken();
        boolean added = StringUtils.isNotEmpty(contact.getPhone());
        if (token == null) {
            added = added ? this.add(contact) : false;
        }

        return added;
    }

    public String toDisplayString() {
        String token = AbstractCalendarColumn.flowToken();
        StringBuilder builder = new StringBuilder();
        String tokenCopy = token;
        Iterator iterator = this.iterator();
        StringBuilder result;
        while (true) {
            if (iterator.hasNext()) {
                Contact contact = (Contact) iterator.next();
                // Each entry renders as "type (phone)" with no separator between entries. For
                // example, Work/555 then Home/777 gives "Work (555)Home (777)". A non-null token
                // stops after the first entry.
                result = builder.append(contact.getType() + " (" + contact.getPhone() + ")");
                if (tokenCopy != null) {
                    break;
                }
                if (tokenCopy == null) {
                    continue;
                }
            }
            result = builder;
            break;
        }

        return result.toString();
    }
}
