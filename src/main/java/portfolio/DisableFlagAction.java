/*
 * Turns the given config's trades flag off and then calls refresh on that config's refresher;
 * unlike a toggle, repeated use leaves the flag off.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;

class DisableFlagAction extends ActionBase {

    DisableFlagAction(PortfolioToolbar i, Tag tag, ContextKey key, PortfolioConfig config) {
        super(tag, key);
        this.owner = i;
        this.config = config;
    }


    @Override
    public void perform(ActionEvent event) {
        config.setTradesFlag(false);
        config.getRefresher().refresh();
    }

    final PortfolioConfig config;
    final PortfolioToolbar owner;

    
}
