package lannovio;

import javax.swing.JFrame;

import pelbetec.HotkeyMgr;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys of a market depth window: book orders, with the window's hotkey manager. It
 * is made before the window, so the frame is looked up when a key is run.
 */
class DepthHotkeyHandler extends HotkeyHandler2
{
   private final MarketDepthWindow book;

   DepthHotkeyHandler(MarketDepthWindow book)
   {
      super(OrderKind.BOOK);
      this.book = book;
   }

   @Override
   public JFrame getFrame()
   {
      BookWindowView window = book.getWindow();
      return window != null && window.getComponent() instanceof JFrame ? (JFrame) window.getComponent() : null;
   }

   @Override
   public HotkeyMgr getHotkeyMgr()
   {
      return book.getHotkeyMgr();
   }
}
