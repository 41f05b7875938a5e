package trader.common.hotkey;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

class HotkeyHandlerTest
{
   private static final AtomicInteger RUNS = new AtomicInteger ();

   static class CountingAction extends HotkeyAction
   {
      CountingAction ()
      {
         super ( "test.counting", "counts" );
      }

      @Override
      public void execute ( ClientContext ctx, Component source )
      {
         RUNS.incrementAndGet ();
      }
   }

   private static KeyEvent press ( Component c, int code )
   {
      return new KeyEvent ( c, KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED );
   }

   @Test
   void keysPressedOnTheComponentRunTheBoundActionUntilDestroyed ()
   {
      HotkeyMgr mgr = new HotkeyMgr ();
      mgr.setDefaults ( List.of ( new Hotkey ( KeyEvent.VK_F5, 0, new CountingAction () ) ) );
      JPanel panel = new JPanel ();
      HotkeyHandler handler = new HotkeyHandler ( mgr, panel );
      int before = RUNS.get ();

      KeyEvent unbound = press ( panel, KeyEvent.VK_F6 );
      assertFalse ( handler.dispatch ( unbound ) );
      KeyEvent bound = press ( panel, KeyEvent.VK_F5 );
      panel.getKeyListeners ()[0].keyPressed ( bound );
      assertEquals ( before + 1, RUNS.get () );
      assertTrue ( bound.isConsumed () );
      assertFalse ( handler.dispatch ( bound ), "a consumed key is not run again" );

      handler.destroy ();
      assertNull ( handler.getComponent () );
      assertEquals ( 0, panel.getKeyListeners ().length );
      assertFalse ( handler.dispatch ( press ( panel, KeyEvent.VK_F5 ) ) );
      assertEquals ( before + 1, RUNS.get () );
   }

   @Test
   void policyWithoutAnActiveFrameUsesAnEmptyTableAndNoContext ()
   {
      HotkeyPolicy policy = new HotkeyPolicy ();
      if ( policy.getFrame () != null )
         return; // some frame is active in this run; the fallback needs none
      assertTrue ( policy.getHotkeyMgr ().getHotkeys ().isEmpty () );
      assertSame ( policy.getHotkeyMgr (), policy.getHotkeyMgr () );
      assertEquals ( Context.UNKNOWN, policy.getContext () );
      assertFalse ( policy.ignoresKeys ( null ) );
   }
}
