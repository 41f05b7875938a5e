/*
 * Link label that, when clicked, passes its PricingLoader owner to PricingLoader.openWarning.
 */
package trader.order.warning;

import twslaunch.jutils.LinkLabel;

class OpenWarningLink extends LinkLabel {
    final PricingLoader owner;

    OpenWarningLink(PricingLoader owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void onLinkClicked() {
        PricingLoader.openWarning(owner);
    }
}
