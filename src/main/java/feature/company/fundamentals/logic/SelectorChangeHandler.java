package feature.company.fundamentals.logic;

import feature.selector.SelectorEvent;
import feature.selector.SelectorListener;

/** Has the manager check its features again when one is switched on or off. */
class SelectorChangeHandler implements SelectorListener {
    final FundamentalsManager manager;

    SelectorChangeHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSelected(SelectorEvent event) {
        FundamentalsManager.onFeaturesChangedOf(manager);
    }
}
