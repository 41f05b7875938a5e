package ia.opttermstruct;

import veldaren.wintab.ValueEvent;

/**
 * Tells the option term structure chart that the show price setting changed; it shows or hides
 * its price warning.
 */
final class ButtonActionHandler extends ValueEvent<Boolean> {

    ButtonActionHandler(boolean showPrice) {
        super(showPrice);
    }

    /** Whether prices are shown now. */
    boolean isShowPrice() {
        return Boolean.TRUE.equals(getData());
    }

    @Override
    public String toString() {
        return "ShowPriceChanged showPrice=" + getData();
    }
}
