package scanner.filter;

import scanner.filter.ui.FilterComponent2;

/**
 * Applies a field's edited filter component on the event thread, after the event that changed it
 * has been handled.
 */
class DeferredApply implements Runnable {

    final AbstractField field;
    private final FilterComponent2 component;

    DeferredApply(AbstractField field, FilterComponent2 component) {
        this.field = field;
        this.component = component;
    }

    @Override
    public void run() {
        component.apply();
    }
}
