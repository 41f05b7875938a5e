package feature.analystaction.data.xml;

import feature.analystaction.data.AnalystKind;
import feature.analystaction.data.AnalystType;

import org.w3c.dom.Element;

/**
 * The details of one analyst action as read from the actions XML: its type, its kind and whether
 * it is still active.
 */
public class AnalystXmlDetails {
    private final AnalystType type;
    private final AnalystKind kind;
    private final boolean active;

    public AnalystXmlDetails(AnalystType type, AnalystKind kind, boolean active) {
        this.type = type;
        this.kind = kind;
        this.active = active;
    }

    /** Reads the type, kind and active attributes of the element. */
    public static AnalystXmlDetails fromElement(Element element) {
        return new AnalystXmlDetails(AnalystType.fromCode(element.getAttribute("type")),
                AnalystKind.fromCode(element.getAttribute("kind")),
                !"false".equalsIgnoreCase(element.getAttribute("active")));
    }

    public AnalystType getType() {
        return type;
    }

    public AnalystKind getKind() {
        return kind;
    }

    public boolean isActive() {
        return active;
    }
}
