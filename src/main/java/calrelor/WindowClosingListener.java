package calrelor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the gateway window saves its size and exits the gateway. */
class WindowClosingListener extends WindowAdapter {

    final GatewayFrame owner;

    WindowClosingListener(GatewayFrame frame) {
        owner = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        owner.onWindowClosing();
    }
}
