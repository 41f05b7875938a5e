package trader.order.warning;

import jutils.ColorPalette;

import trader.order.proc.CheckDetail;

/** A finding that stops the order: blocking, shown in the error colour. */
public class ErrorWarning extends CheckDetail {

    public ErrorWarning(String header, String message, String details) {
        super(header, message, details);
        setBlocking(true);
        setColor(ColorPalette.ERROR_COLOR);
        setSuppressible(false);
    }
}
