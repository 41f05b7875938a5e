package calrelor;

/* Notifies the frame's log panel that the connection changed. */
class ConnectionChangeNotifier implements Runnable {
    final GatewayFrame fx;
    ConnectionChangeNotifier(GatewayFrame fx) {
        this.fx = fx;
    }

    @Override
    public void run() {
        // Only signals the change; no connection details are passed along.
        fx.getLogPanel().onConnectionChanged();
    }
}
