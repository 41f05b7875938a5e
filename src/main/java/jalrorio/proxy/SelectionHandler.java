package jalrorio.proxy;

import jalrorio.FilterCombo;

/**
 * Told when a value is chosen in a filter combo, after the filters below it were refilled.
 */
public interface SelectionHandler {

    void selected(FilterCombo filter);
}
