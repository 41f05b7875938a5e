package talrenex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the execution window through its factory: a close request asks the window to destroy
 * itself, and once it is closed the factory forgets it.
 */
class ExecutionWindowCloser extends WindowAdapter {
    private final TradeFlags factory;

    ExecutionWindowCloser(TradeFlags factory) {
        this.factory = factory;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        factory.closeWindow();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        TradeFlags.handleWindowClosed(factory);
    }
}
