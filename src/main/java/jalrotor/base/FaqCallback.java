package jalrotor.base;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

import jalrotor.trading.FaqTip;

import trader.common.faq.FaqBrowser;

/**
 * After the help page of a table cell was opened: closes the tip area it was opened from and the
 * tooltip the table still shows, as long as the table's window is shown.
 */
class FaqCallback implements FaqBrowser.Callback {
    final FaqLinkListener owner;
    private final Window window;
    private final java.awt.Component anchor;
    private final FaqTip tip;

    FaqCallback(FaqLinkListener owner, Window window, java.awt.Component anchor, FaqTip tip) {
        this.owner = owner;
        this.window = window;
        this.anchor = anchor;
        this.tip = tip;
    }

    @Override
    public void opened(String url, boolean inApp) {
        if (tip != null) {
            tip.pageOpened();
        }
        if (window == null || !window.isShowing()) {
            return;
        }
        // The tooltip manager is told the pointer left the table, which hides the tip it shows.
        ToolTipManager.sharedInstance().mouseExited(new MouseEvent(owner.table, MouseEvent.MOUSE_EXITED,
                System.currentTimeMillis(), 0, 0, 0, 0, false));
        if (anchor != null && anchor != tip) {
            anchor.setVisible(false);
        }
    }
}
