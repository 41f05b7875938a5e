package feature.blotter;

import java.awt.Component;

/**
 * Holds the component a filter view's fields are shown in: the view itself, or the floating or
 * docked component that took them over.
 */
public class FilterHolder {
    private volatile Component filterComponent;

    public FilterHolder(Component filterComponent) {
        this.filterComponent = filterComponent;
    }

    public Component getFilterComponent() {
        return filterComponent;
    }

    public void setFilterComponent(Component filterComponent) {
        this.filterComponent = filterComponent;
    }
}
