package trader.quotedetails;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import pelbetec.HotkeyMgr;

import twslaunch.trader.common.Disposable;

/**
 * Sends the key presses of a quote details view to the window's hotkey manager while the view
 * lives; destroy stops it.
 */
class ContractSubscription implements Disposable
{
    private final HotkeyMgr hotkeyMgr;
    private final Component view;
    private final KeyAdapter keyListener = new KeyAdapter()
    {
        @Override
        public void keyPressed(KeyEvent e)
        {
            // A key the manager handles is not passed on to the view.
            if (!e.isConsumed() && hotkeyMgr.dispatch(e, view))
            {
                e.consume();
            }
        }
    };

    ContractSubscription(HotkeyMgr hotkeyMgr, Component view)
    {
        this.hotkeyMgr = hotkeyMgr;
        this.view = view;
        view.addKeyListener(keyListener);
    }

    @Override
    public void destroy()
    {
        view.removeKeyListener(keyListener);
    }
}
