package trader.order.warning;

import trader.order.proc.CheckDetail;

/**
 * A finding the server decided on that keeps the order from being sent; when the order is not
 * confirmed the user is told so.
 */
public class BlockingWarning extends CheckDetail {

    public BlockingWarning(String header, String message, String details) {
        super(header, message, details);
        setBlocking(true);
        setSuppressible(false);
    }
}
