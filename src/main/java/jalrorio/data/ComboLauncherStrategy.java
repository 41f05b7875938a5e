package jalrorio.data;

import jclient.ComboRequestHandle;
import jclient.ComboSpec;

import jalrorio.proxy.ComboCenterOptions;

import jsecdef.OrderSubmitter;

/**
 * How a combo center is started for a request: the launcher gives the handle the request's
 * answer goes to, which is the center once it is open.
 */
public interface ComboLauncherStrategy {

    /**
     * Starts the combo center of the request. The options (null for none) are told when the
     * center is open; the submitter takes the contracts it finds.
     */
    ComboRequestHandle launch(ComboSpec request, ComboCenterOptions options, OrderSubmitter submitter);
}
