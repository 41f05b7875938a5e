package trader.order.entry;

import ji18n.Language;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the free text notes kept with the order.
 */
public final class NotesElement {
    /** The element the order dialog layouts place in their misc section. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("Notes", Language.translate("Notes"), Language.translate("Notes kept with the order"));

    private NotesElement() {
    }
}
