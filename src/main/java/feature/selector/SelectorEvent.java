package feature.selector;

import java.util.EventObject;

/** A feature was switched on or off in a selector. */
public class SelectorEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final SelectorCategory category;
    private final boolean selected;

    public SelectorEvent(Object source, SelectorCategory category, boolean selected) {
        super(source);
        this.category = category;
        this.selected = selected;
    }

    public SelectorCategory getCategory() {
        return category;
    }

    /** The key of the feature, as toolbar items name it. */
    public String getKey() {
        return category.name();
    }

    public boolean isSelected() {
        return selected;
    }
}
