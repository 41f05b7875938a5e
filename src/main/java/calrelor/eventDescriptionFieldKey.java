package calrelor;

import jconnection.ConnectionObserver;

import twslaunch.jconnection.ConnectionAlert;

/**
 * Shows the state of the gateway's API connection on the gateway frame: up once the API runs, down
 * when it is lost.
 */
class eventDescriptionFieldKey implements ConnectionObserver {
    final GatewayLogonHandler owner;

    eventDescriptionFieldKey(GatewayLogonHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected() {
        setApiServerStatus(true);
    }

    @Override
    public void onAlert(ConnectionAlert alert) {
        GatewayAdapter.getLogger().info("API connection: {}", alert);
        if (alert.getKind() != ConnectionAlert.Kind.SLOW) {
            setApiServerStatus(alert.getKind() == ConnectionAlert.Kind.RESTORED);
        }
    }

    private static void setApiServerStatus(boolean up) {
        GatewayFrame frame = GatewayAdapter.getFrame();
        // Before the frame has built its status panel there is nothing to show the state on.
        if (frame != null && frame.getStatusPanel() != null) {
            frame.setApiServerStatus(up);
        }
    }
}
