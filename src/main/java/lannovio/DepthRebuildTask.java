package lannovio;

import jconnection.service.ServiceListener;

/**
 * Rebuilds the depth model of a side book; queued on the market data service queue so the
 * rebuild runs after the service work already waiting.
 */
class DepthRebuildTask implements ServiceListener {

    private final SideBookPanel panel;

    DepthRebuildTask(SideBookPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SideBookPanel.rebuild(panel);
    }
}
