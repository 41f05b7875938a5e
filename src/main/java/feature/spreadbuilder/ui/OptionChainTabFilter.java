/*
 * Accepts only option chain sidecar controller tabs whose owner's group is the same object as the
 * spread builder view's group; the test uses ==, so two distinct but equal group objects do not
 * match.
 */
package feature.spreadbuilder.ui;

import feature.optionchain.ui.OptionChainSidecarController;

import jutils.StringUtils;

import trader.tab.Tab;
import trader.tab.TabPredicate;

class OptionChainTabFilter implements TabPredicate {

    final SpreadBuilderView builder;

    OptionChainTabFilter(SpreadBuilderView spreadbuilderview) {
        builder = spreadbuilderview;
    }

    @Override
    public boolean matches(Tab tab) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        Tab tab1 = tab;
        if (guard != null) {
            if (!(tab1 instanceof OptionChainSidecarController)) {
                return false;
            }

            tab1 = tab;
        }
        return tab1.getOwner().getGroup() == builder.getGroup();
    }
}
