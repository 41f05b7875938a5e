/*
 * On an action event, builds a window configuration and hands it to the owning window tab through
 * setSubscription. The title is the expiry tag formatted with the contract's text description. The
 * window is the tab itself when it has no desktop, otherwise the desktop's frame.
 */
package feature.volatilitylab.base;

import java.awt.Window;

import jclient.Contract2;

import jcolumn.style.StyleDecoratedRenderer;

import veldaren.WindowConfigurer;

import trader.common.EventCallback;
import trader.common.SetTargetFromMaxPctButton;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

class ContractTitleUpdater implements EventCallback {
    final ActivatableContainer tab;
    final Tag tag;
    final Contract2 contract;
    final VolatilityLabWinTab owner;

    ContractTitleUpdater(VolatilityLabWinTab windowTab, ActivatableContainer pw, Tag expiryTag, Contract2 stock) {
        owner = windowTab;
        tab = pw;
        tag = expiryTag;
        contract = stock;
    }

    @Override
    public void onAction(SetTargetFromMaxPctButton event) {
        Window window = tab.getDesktop() == null
            ? tab
            : tab.getDesktop().getFrame();

        VolatilityLabWinTab.setSubscription(owner,
                                            WindowConfigurer.create(window,
                                                                       tag.format(new String[] { StyleDecoratedRenderer.getTextContractDesc(contract) }),
                                                                       true));
    }
}
