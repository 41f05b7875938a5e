package norveza;

import javax.swing.JFrame;

import pelbetec.HotkeyMgr;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of a click trader window: book orders, with the window's hotkey manager. Keys
 * are taken only while the window is active and the user is still logged in to the session the
 * window was opened in. It is made before the window, so the frame is looked up when a key is
 * run.
 */
class ClickTraderHotkeyHandler extends HotkeyHandler2
{
    private final ClickTraderWindow book;
    private final long sessionId;

    ClickTraderHotkeyHandler(ClickTraderWindow book, long sessionId)
    {
        super(OrderKind.BOOK);
        this.book = book;
        this.sessionId = sessionId;
    }

    /** The session the window was opened in. */
    public long getSessionId()
    {
        return sessionId;
    }

    @Override
    public JFrame getFrame()
    {
        lannovio.BookWindowView window = book.getWindow();
        return window != null && window.getComponent() instanceof JFrame ? (JFrame) window.getComponent() : null;
    }

    @Override
    public HotkeyMgr getHotkeyMgr()
    {
        return book.getHotkeyMgr();
    }

    @Override
    public boolean isActive()
    {
        return super.isActive()
                && book.getContext().getPlatform().getLoginSession().getUser().getSessionId() == sessionId;
    }
}
