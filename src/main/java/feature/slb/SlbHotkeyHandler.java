package feature.slb;

import javax.swing.JFrame;

import jclient.BlotterComponent;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.order.OrderKind;
import trader.tab.PanelTab;

/**
 * Hotkey handler of the SLB tab: the keys act on the tab's panel in the window showing the tab,
 * with the tab's hotkey manager, and are ignored while the settings the table is shown with have
 * hotkeys turned off.
 */
class SlbHotkeyHandler extends HotkeyHandler2 {
    private final PanelTab tab;
    private final SlbWindowFeatures window;

    SlbHotkeyHandler(PanelTab tab, OrderKind orderKind, SlbWindowFeatures window) {
        super(orderKind);
        this.tab = tab;
        this.window = window;
    }

    @Override
    public JFrame getFrame() {
        return tab.getFrame();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return tab.getHotkeyMgr();
    }

    @Override
    public BlotterComponent getQuoteSource() {
        return tab.getPanel();
    }

    @Override
    public boolean ignoresKeys(HotkeySelection2[] selections) {
        TraderConfig config = window.getTraderConfig();
        return config != null && !config.isHotkeyEnabled();
    }
}
