/*
 * Hands window state changes to a WindowStateTask on the event thread, but only for
 * PortfolioObserver windows and only while the manager is not busy minimizing or restoring a
 * group.
 */
package feature.group;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.SwingUtilities;

class WindowStateHandler implements WindowStateListener {
    final WindowGroupManager manager;

    WindowStateHandler(WindowGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void windowStateChanged(WindowEvent arg0) {
    	 String[] tokens = holidaysKey.getTokens();
    	 boolean b = WindowGroupManager.isBusy(this.manager);
    	 if (tokens != null) {
	        // State changes that the manager causes while minimizing or restoring a group are
	        // dropped here, so they do not start another group action.
	        if(b) {
	            return;
	        }
	        b = (arg0.getWindow() instanceof PortfolioObserver);
    	}

        if (b) {
            SwingUtilities.invokeLater(new WindowStateTask(this, arg0));
        }

    }
    
}
