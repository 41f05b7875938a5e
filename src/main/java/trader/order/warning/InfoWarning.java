package trader.order.warning;

import trader.order.proc.CheckDetail;

/** A finding shown for information only: it counts as neither an error nor a warning. */
public class InfoWarning extends CheckDetail {

    public InfoWarning(String header, String message, String details) {
        super(header, message, details);
        setSuppressible(false);
    }
}
