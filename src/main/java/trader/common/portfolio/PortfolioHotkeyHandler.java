package trader.common.portfolio;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of a portfolio view: the keys act on the view's selected positions, in the
 * window the view sits in, with the given hotkey manager or else the client's.
 */
public class PortfolioHotkeyHandler extends HotkeyHandler2 {

    private final TradingPortfolioActivityView2 owner;
    private final HotkeyMgr hotkeyMgr;

    public PortfolioHotkeyHandler(TradingPortfolioActivityView2 owner, HotkeyMgr hotkeyMgr) {
        super(OrderKind.STANDARD);
        this.owner = owner;
        this.hotkeyMgr = hotkeyMgr;
    }

    public TradingPortfolioActivityView2 getOwner() {
        return owner;
    }

    /** The frame the view sits in; null while it is not shown in one. */
    @Override
    public JFrame getFrame() {
        Window w = owner != null ? SwingUtilities.getWindowAncestor(owner) : null;
        while (w != null && !(w instanceof JFrame)) {
            w = w.getOwner();
        }
        return (JFrame) w;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        if (hotkeyMgr != null) {
            return hotkeyMgr;
        }
        ClientContext client = ClientContext.getInstance();
        return client != null ? client.getHotkeyMgr() : null;
    }

    /** The keys act on the portfolio's positions. */
    @Override
    public Context getContext() {
        return Context.ACCOUNT_PORTFOLIO;
    }
}
