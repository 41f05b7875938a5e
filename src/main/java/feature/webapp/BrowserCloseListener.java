/*
 * Closes a JxBrowser browser when its window starts closing, deferring the close with invokeLater
 * so it runs after the current window event.
 */
package feature.webapp;

import com.teamdev.jxbrowser.browser.Browser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class BrowserCloseListener extends WindowAdapter {
    final PopupWindowHandler owner;
    final Browser browser;
    BrowserCloseListener(PopupWindowHandler handler, Browser browser){
        this.owner=handler;
        this.browser=browser;
    }
    @Override
    public void windowClosing(WindowEvent e) {
        SwingUtilities.invokeLater(browser::close);
    }
}
