package feature.bot.ui.template;

import feature.bot.ui.IBotTemplateHelper.Position;

/**
 * An item of a reply placed in a section; replies are laid out by the sections' priorities.
 */
public class SectionItem {
    private final Position position;
    private final ElementField field;

    public SectionItem(Position position, ElementField field) {
        this.position = position;
        this.field = field;
    }

    public Position getPosition() {
        return position;
    }

    public ElementField getField() {
        return field;
    }

    /** The key the item's priority is looked up by: its section's name. */
    public static String keyOf(SectionItem item) {
        return item.position.name();
    }
}
