package jalrorio.data;

import jclient.ComboRequestHandle;
import jclient.Contract2;

import jalrorio.ComboCenterHandle;

import trader.common.data.DataCallback;

/**
 * Tells the callback of a combo center request that the center is open: the callback gets the
 * contract the center opened on, or an error when there is none, and then completion.
 */
final class Flags implements Runnable {

    private final ComboEventHandler handler;
    private final ComboCenterHandle center;

    Flags(ComboEventHandler handler, ComboCenterHandle center) {
        this.handler = handler;
        this.center = center;
    }

    @Override
    public void run() {
        DataCallback source = ComboEventHandler.sourceOf(handler);
        Contract2 contract = center instanceof ComboRequestHandle ? ((ComboRequestHandle) center).getContract() : null;
        if (contract == null) {
            source.onError("The combo center has no contract");
        } else {
            source.onData(contract);
        }
        source.onComplete();
    }
}
