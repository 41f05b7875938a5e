/*
 * A read-only TIF attribute that shows the order's own TIF text instead of a value derived from
 * the market rules; AdditionalParametersPopup lists it among its default attributes.
 */
package trader.extendedentry;

import norrivio.attribs.holder.TIFHolder;

import jclient.Order;

import talnozo.MarketRules;

class ExtendedParametersPopupFactory$TifToDisplay extends TIFHolder {
    private ExtendedParametersPopupFactory$TifToDisplay() {}

    @Override
    public String getDisplayValue(final MarketRules marketRules, final Order order) {
        return order.getTifDisplayText();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * A package-visible route to the private constructor.
     */
    ExtendedParametersPopupFactory$TifToDisplay(ParametersPopupUpdater marker) {
        this();
    }
}
