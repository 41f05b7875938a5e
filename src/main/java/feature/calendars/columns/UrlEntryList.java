/*
 * A contact list that accepts only entries with a non-empty URL and renders them as one labelled
 * display string. Both methods read AbstractCalendarColumn.flowToken(), and they add or walk the
 * whole list only when that token is null.
 */
package feature.calendars.columns;

import feature.calendars.content.data.Contact;

import java.util.ArrayList;
import java.util.Iterator;

import jutils.StringUtils;

/**
 * ArrayList of {@link Contact} entries restricted to those carrying a URL.
 */
class UrlEntryList extends ArrayList<Contact> {
    private UrlEntryList() {
    }

    /**
     * Returns whether the URL is non-empty. The contact is stored only when the token is null, so
     * an entry without a URL is never stored.
     */
    public boolean addEntry(Contact contact) {
        String token = AbstractCalendarColumn.flowToken();
        boolean added = StringUtils.isNotEmpty(contact.getUrl());
        if (token == null) {
            added = added ? this.add(contact) : false;
        }

        return added;
    }

    public String toDisplayString() {
        StringBuilder builder = new StringBuilder();
        String token = AbstractCalendarColumn.flowToken();
        Iterator iterator = this.iterator();
        String tokenCopy = token;
        StringBuilder result;
        while (true) {
            if (iterator.hasNext()) {
                Contact contact = (Contact) iterator.next();
                // Each entry renders as "URL:type (urlType),url" with no separator between
                // entries. For example, type Work, urlType home and url x give "URL:Work
                // (home),x".
                result = builder.append(new StringBuilder().append("URL:").append(contact.getType()).append(" (").append(contact.getUrlType())
                        .append(")").append(",").append(contact.getUrl()).toString());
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
