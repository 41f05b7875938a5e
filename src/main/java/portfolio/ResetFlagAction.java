/*
 * Sets the holder's config market value flag to false and then calls refresh on that config's
 * refresher; unlike a toggle, repeated use leaves the flag false.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;

class ResetFlagAction extends ActionBase {
    
    ResetFlagAction(ConfigHolder i, Tag tag, ContextKey key) {
        super(tag, key);
        owner=i;
    }


    @Override
    public void perform(ActionEvent event) {
        ConfigHolder.getConfig(owner).setMarketValueFlag(false);
        ConfigHolder.getConfig(owner).getRefresher().refresh();
    }

    final ConfigHolder owner;
}
