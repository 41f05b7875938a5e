/*
 * Rebuilds a saved web-view window: AbstractWebWindowFactory.restore registers one restorer per
 * window id, and restoreTab turns a saved configuration into a SwingFrame under that id and hands
 * it to the window manager.
 */
package feature.webviewframe;

import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;

/**
 * Restores a window of the factory from its saved configuration.
 */
class TabRestorer implements WindowRestorer {
    TabRestorer(AbstractWebWindowFactory factory) {
        this.factory = factory;
    }

    final AbstractWebWindowFactory factory;

    @Override
    public void restoreTab(int tabindex, WindowConfiguration wcproto, DesktopConfig desktop) {
        int flowstate = AbstractWebViewContent.getFlowState();
        // Acts only with a nonzero flow state, which AbstractWebViewContent's static initializer
        // sets; a configuration whose shouldRestore is false is logged by window id and skipped.
        if (flowstate != 0) {
            if (wcproto.shouldRestore()) {
                SwingFrame frame = new SwingFrame(AbstractFrame.getInstance(), desktop, factory.getWindowId());
                AbstractFrame.getInstance().getWindowManager().restoreFrame(tabindex, frame, wcproto);
                return;
            }
            StringUtils.log("Not restoring " + factory.getWindowId());
        }
    }
}
