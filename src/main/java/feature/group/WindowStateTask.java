/*
 * Runs on the event thread for one WindowEvent passed on by WindowStateHandler. It compares the
 * old and new state bits and checks the window's bounds against the monitor found by
 * MonitorConfiguration. It can resize the window, and it calls back into WindowGroupManager to
 * restore the window's group.
 */
package feature.group;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

class WindowStateTask implements Runnable {
    
    final WindowEvent event;
    final WindowStateHandler handler;

    WindowStateTask(WindowStateHandler windowStateHandler, WindowEvent windowEvent) {
    	this.handler = windowStateHandler;
    	this.event = windowEvent;
    }

    @Override
    public void run() {
        Window window = event.getWindow();
        // The cast relies on the handler queuing this task only for PortfolioObserver windows.
        PortfolioObserver gw = (PortfolioObserver) window;
        
        String[] tokens = holidaysKey.getTokens();
        WindowGroup windowGroup = gw.getWindowGroup();
        
        // A window leaving the maximized state that still fills its monitor is shrunk and
        // moved down and right. A window leaving the iconified state restores its whole group.
        int state = event.getOldState() & Frame.MAXIMIZED_BOTH;
        if (tokens != null) {
	        if (state != 0
	                && (event.getNewState() & Frame.ICONIFIED) == 0
	                && (event.getNewState() & Frame.MAXIMIZED_BOTH) == 0) {
	            Rectangle r = window.getBounds();
	            Monitor m = MonitorConfiguration.getInstance().findMonitor(r);
	
	            // The window must lie inside the monitor bounds and be within 5 pixels of the
	            // usable size in both dimensions. Example: usable 1920x1040 and window 1920x1040
	            // at the monitor origin gives differences of 0, so the bounds become 1880x1000 at
	            // (20,20).
	            if (r.x >= m.getBounds().x
	                    && r.x + r.width <= m.getBounds().x + m.getBounds().width
	                    && r.y >= m.getBounds().y
	                    && r.y + r.height <= m.getBounds().y + m.getBounds().height
	                    && m.getUsableBounds().width - r.width < 5
	                    && m.getUsableBounds().height - r.height < 5) {
	                r.x += 20;
	                r.y += 20;
	
	                r.width -= 40;
	                r.height -= 40;
	            
	                window.setBounds(r);
	                window.validate();
	            }
	        }
	        
	        // Windows with no group, or with a group value that is not a real group, stop after
	        // the resize check.
	        if (StringUtils.isNull(windowGroup) || !windowGroup.isGroup()) {
	            return;
	        }
	        
	        // state is reused to hold the old iconified bit, so a nonzero value means the window
	        // was minimized before this event.
	        state = event.getOldState() & Frame.ICONIFIED;
        }
        
        if (state == 0) {
            return;
        }

        // restoreGroup returns early for groups not recorded as minimized, so restoring several
        // windows of one group restores the group only once.
        WindowGroupManager.restoreGroup(handler.manager, windowGroup);
    }
    
}
