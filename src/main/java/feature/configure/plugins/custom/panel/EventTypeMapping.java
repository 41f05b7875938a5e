package feature.configure.plugins.custom.panel;

import jcolumn.Layout;

/**
 * Ties a column layout shown in the settings tree to the component it configures. While active,
 * edits of the layout are applied to the component as they are made.
 */
public final class EventTypeMapping {

    private final Object target;
    private final Layout layout;
    private boolean active = true;

    private EventTypeMapping(Object target, Layout layout) {
        this.target = target;
        this.layout = layout;
    }

    /** A mapping of the layout; a null target stands for every component using the layout. */
    public static EventTypeMapping create(Object target, Layout layout) {
        return new EventTypeMapping(target, layout);
    }

    public Object getTarget() {
        return target;
    }

    public Layout getLayout() {
        return layout;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
