/*
 * Collects the text of the QUALIFIER children, in document order, into a list of strings when
 * ElementParser.sentinel() is non-null. parse is the only way to build one.
 */
package feature.calendars.content.data;

import java.util.ArrayList;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * List wrapper for {@code QUALIFIER} subelements from {@code <QUALIFIERLIST>} doc
 */
public class QualifierList extends ArrayList<String> {

    /**
     * Written in the exact form a qualifier's text would take in the list, so it can be tested
     * with contains.
     */
    public static final String FROM_CONTINUING_OPERATIONS = "FromContinuingOperations";

    private QualifierList() {
    }

    public static QualifierList parse(final Element qualifierList) {
        final int[] sentinel = ElementParser.sentinel();
        final QualifierList list = new QualifierList();
        for (final Object obj : qualifierList.getContent()) {
            if (sentinel == null || obj instanceof Element) {
                final Element child = (Element) obj;
                // Children with other names are dropped, and the text is stored untrimmed as
                // getText returns it.
                if (sentinel != null && StringUtils.isEqual(child.getName(), "QUALIFIER")) list.add(child.getText());
            }
            if (sentinel == null) break;
        }
        return list;
    }

    @Override
    public String toString() {
        final int[] sentinel = ElementParser.sentinel();
        final StringBuilder sb = new StringBuilder();
        for (final String qualifier : this) {
            // Every entry, the last included, is followed by a newline, so the qualifiers "A" and
            // "B" give "A\nB\n".
            sb.append(qualifier).append('\n');
            if (sentinel == null) break;
        }
        return sb.toString();
    }
}
