package feature.optionchain.ui;

import java.util.Collections;
import java.util.List;

import jutils.ArString;

import trader.option.OptionContext;
import trader.option.logic.OptionLogicBase;

/**
 * The logic of an option chain host that limits the chain to the expiries saved with its content.
 * It is the expiry filter of its panel: the panel's parts ask it whether the filter is on.
 */
class ExpiryFilterLogic extends OptionLogicBase {

    private final OptionChainContext panel;

    ExpiryFilterLogic(OptionContext context, Object modelOwner, OptionChainContext panel) {
        super(context, modelOwner);
        this.panel = panel;
        OptionChainContext.setExpiryFilter(panel, this);
    }

    /** The expiries the chain is limited to; empty when it shows them all. */
    List<String> expiries() {
        ArString saved = panel.facade().content().getExpiries();
        return saved == null ? Collections.emptyList() : Collections.unmodifiableList(saved);
    }

    /** Whether the chain is limited to some expiries. */
    boolean isActive() {
        return !expiries().isEmpty();
    }
}
