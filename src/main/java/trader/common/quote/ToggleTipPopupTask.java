/*
 * Updates the symbol editor, then shows a "Click_to_toggle" popup hint beside the first item of
 * the panel's toggle bar. The hint appears only if the UI settings say it has not been shown yet,
 * the panel's toggle tip is enabled, and the toggle control is enabled. Once the popup is set up,
 * the settings record the hint as shown, so later runs stop at the first check.
 */
package trader.common.quote;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.RootPaneContainer;

import feature.ui.popup.NewUIPopup;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.UISettings;

class ToggleTipPopupTask
    implements Runnable
{

    final QuotePanel panel;

    ToggleTipPopupTask(QuotePanel quotepanel1)
    {
        panel = quotepanel1;
    }

    @Override
    public void run()
    {
        // Runs before every check, so the editor is updated even when no hint follows.
        QuotePanel.getSymbolEditor(panel).update();
        String as[] = QuotePanel.guard();
        UISettings uisettings = ClientContext.get().getSettings().getUISettings();
        String as1[] = as;
        boolean flag = uisettings.isToggleTipShown();
        if (as1 == null)
        {
            if (flag)
                return;
            flag = QuotePanel.isToggleTipEnabled(panel);
        }
        Component anchor;
        check:
        {
            if (as1 == null)
            {
                if (!flag)
                    return;
                anchor = panel;
                if (as1 != null)
                    break check;
                flag = QuotePanel.getToggleControl((QuotePanel) anchor).isEnabled();
            }
            if (!flag)
                return;
            // The first toggle-bar item is both the size reference for the offset and the popup's
            // owner component below.
            anchor = QuotePanel.getToggleBar(panel).getItem(0);
        }
        // Show the hint once, placed relative to the toggle's size.
        Dimension dimension = anchor.getPreferredSize();
        // Example: a preferred size of 40 by 20 gives an offset of (-20, 10), that is, half the
        // width to the left and half the height down.
        Point point = new Point(-dimension.width / 2, dimension.height / 2);
        Component component = QuotePanel.getToggleBar(panel).getItem(0);
        NewUIPopup popup = new NewUIPopup((RootPaneContainer) QuotePanel.getWindow(panel), component,
                NewUIPopup.createTextPane(component, Language.get("Click_to_toggle"), 2), point);
        popup.setShowDelay(1000);
        popup.setHideDelay(6000);
        // Marked as shown as soon as the popup is set up, before its show delay has passed.
        uisettings.setToggleTipShown(true);
    }
}
