package veldaren;

import java.util.ArrayList;
import java.util.List;

import jalrorio.FilterCombo;
import jalrorio.proxy.SelectionHandler;

/**
 * Handler of the last level of a filter panel's chain: a choice there applies the values chosen
 * on every level.
 */
class LastFilterHandler implements SelectionHandler {

    private static final int KEYS = 5;

    private final ComboFilterPanel owner;

    LastFilterHandler(ComboFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void selected(FilterCombo filter) {
        List<String> keys = new ArrayList<>(filter.getChosenValues().values());
        while (keys.size() < KEYS) {
            keys.add("");
        }
        boolean applied = owner.applyFilter(keys.get(0), keys.get(1), keys.get(2), keys.get(3), keys.get(4), filter);
        owner.setFilterActive(applied);
    }
}
