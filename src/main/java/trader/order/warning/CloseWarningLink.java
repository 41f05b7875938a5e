/*
 * Link label that, when clicked, passes its PricingLoader owner to PricingLoader.closeWarning.
 */
package trader.order.warning;

import twslaunch.jutils.LinkLabel;

class CloseWarningLink extends LinkLabel {
    final PricingLoader owner;

    CloseWarningLink(PricingLoader owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void onLinkClicked() {
        PricingLoader.closeWarning(owner);
    }
}
