/*
 * Holds a named value plus Contact entries parsed from a description: parseEntries splits it with
 * ClientAccount.split and cuts each piece at its first '=' into key and value, dropping pieces
 * without '='. E.g. "a=b=c" gives key "a" and value "b=c".
 */
package jfix;

import java.util.ArrayList;
import java.util.List;

public class ParameterSet {
    private final String name;
    private final String value;
    private final List<Contact> entries;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<Contact> getEntries() {
        return entries;
    }

    public ParameterSet(String name, String value, String desc) {
        this.name = name;
        this.value = value;

        entries = parseEntries(desc);
    }

    private static List<Contact> parseEntries(String desc) {
        ArrayList<Contact> entries = new ArrayList<>();

        String token = "=";
        for (String encodedValue : ClientAccount.split(desc)) {
            int pos = encodedValue.indexOf(token);
            if (pos != -1) {
                Contact contact =
                        new Contact(encodedValue.substring(0, pos),
                                encodedValue.substring(pos + token.length()));
                entries.add(contact);
            }
        }

        return entries;
    }
}
