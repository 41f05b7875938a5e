package jalrorio.data;

import jclient.ComboRequestHandle;
import jclient.ComboSpec;

import jalrorio.proxy.ComboCenterOptions;

import jsecdef.OrderSubmitter;

/** Starts a combo center as a handle of the request that opens once its answer arrives. */
final class DefaultComboLauncher implements ComboLauncherStrategy {

    @Override
    public ComboRequestHandle launch(ComboSpec request, ComboCenterOptions options, OrderSubmitter submitter) {
        return new ComboRequestHandle(request, options, submitter);
    }
}
