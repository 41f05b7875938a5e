/*
 * Collects the text of every CLASSIFICATION child of an element into a list of strings, keeping
 * document order and duplicates; other children are skipped.
 */
package feature.calendars.content.data;

import java.util.ArrayList;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * List of classifications/categories
 * 
 * <pre>
 * &lt;CLASSIFICATIONS&gt;
 *     &lt;CLASSIFICATION&gt;Annual Report&lt;/CLASSIFICATION&gt;
 *     . . .
 * &lt;/CLASSIFICATIONS&gt;
 * </pre>
 * 
 * 
 */
public class ClassificationList extends ArrayList<String> {

    private ClassificationList() {
    }

    public static ClassificationList parse(Element e) {
        ClassificationList cl = new ClassificationList();
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                if (StringUtils.equal(xe.getName(), "CLASSIFICATION"))
                    cl.add(xe.getText());
            }
        }
        return cl;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Every entry ends with a newline, so the text ends with one too; an empty list gives an
        // empty string.
        for (String classi : this) {
            b.append(classi);
            b.append('\n');
        }
        return b.toString();
    }

}
