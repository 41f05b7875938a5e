/*
 * On any settings change, repaints the tab's portfolio observer when that observer is an AWT
 * Component; an observer of any other type, or a null one, is ignored.
 */
package trader.tab;

import java.awt.Component;

import belvalio.event.SettingsListener;

class SettingsRepaintListener implements SettingsListener {
    final Tab tab;

    SettingsRepaintListener(Tab tab) { this.tab = tab; }

    @Override public void onSettingsChanged()
    {
        PortfolioObserver observer = tab.getObserver();
        if(observer instanceof Component) ((Component) observer).repaint();
    }
}
