package feature.xmlalgo.plugin.sleeveapi;

import feature.details.order.composite.AlgoOrderItem;
import feature.details.order.ui.CompositeRow;
import feature.xmlalgo.plugin.AlgoInline;

import jutils.StringUtils;

public class SleeveApiAlgoPlugin extends AlgoInline {
    public SleeveApiAlgoPlugin() {
    }

    @Override
    protected CompositeRow createPanel() {
        return new SleeveApiAlgo("Algo");
    }

    @Override
    protected void configureOrder(AlgoOrderItem item) {
        super.configureOrder(item);
        SleeveApiAlgo.getGuardValues();
        // This runs after super.configureOrder, so the item ends up disabled whatever the base
        // class set.
        item.setEnabled(false);
        if(StringUtils.shouldGuard()) {
            SleeveApiAlgo.setGuardValues(new String[5]);
        }

    }
}
