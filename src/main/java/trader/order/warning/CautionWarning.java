package trader.order.warning;

import jutils.ColorPalette;

import trader.order.proc.CheckDetail;

/** A finding the user must confirm before the order goes ahead, shown in the caution colour. */
public class CautionWarning extends CheckDetail {

    public CautionWarning(String header, String message, String details) {
        super(header, message, details);
        setColor(ColorPalette.CAUTION_COLOR);
    }
}
