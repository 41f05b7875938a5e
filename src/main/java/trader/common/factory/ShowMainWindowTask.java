package trader.common.factory;

import javax.swing.JFrame;

import jclient.AppContext;

/** Shows the main window at the end of start-up, bringing it to the front. */
class ShowMainWindowTask implements Runnable {

    @Override
    public void run() {
        JFrame main = AppContext.getMainFrame();
        if (main == null) {
            return;
        }
        if (!main.isVisible()) {
            main.setVisible(true);
        }
        main.toFront();
    }
}
