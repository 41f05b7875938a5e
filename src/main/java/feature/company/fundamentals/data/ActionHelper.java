package feature.company.fundamentals.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The notes of a financials document (its Notes element): each note's text by its id, or by the
 * element's name for a note without one.
 */
public class ActionHelper {
    private final Map<String, String> notes = new LinkedHashMap<>();

    public ActionHelper(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element note = (Element) child;
                String id = Util.getAttribute(note, "ID");
                notes.put(id != null ? id : note.getNodeName(), Util.getText(note));
            }
        }
    }

    /** The text of the note; null when there is none with that id. */
    public String getNote(String id) {
        return notes.get(id);
    }

    public Map<String, String> getNotes() {
        return Collections.unmodifiableMap(notes);
    }

    public boolean isEmpty() {
        return notes.isEmpty();
    }
}
