package feature.description;

import feature.selector.SelectorEvent;
import feature.selector.SelectorListener;

/** Told when the description features are switched: the description is shown again. */
class dividendsSplitsKey implements SelectorListener {

    final DescriptionLoader owner;

    dividendsSplitsKey(DescriptionLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(SelectorEvent event) {
        DescriptionLoader.notifyClearOf(owner);
    }
}
