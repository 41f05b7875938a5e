package feature.models.checkbalance;

import java.awt.BorderLayout;

import belvalio.AbstractContent;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The tab that shows the unbalanced-model check. Closing it unregisters its view from the check.
 */
public class secondaryOfferingsKey extends Tab {

    private final ModelBalanceContentView view;

    public secondaryOfferingsKey(AbstractContent content) {
        super(content);
        setLayout(new BorderLayout());
        view = new ModelBalanceContentView(this);
        add(view, BorderLayout.CENTER);
    }

    @Override
    public void onClose(ActivatableContainer container) {
        super.onClose(container);
        view.unregisterListeners();
    }
}
