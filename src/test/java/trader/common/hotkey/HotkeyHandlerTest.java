/*
 * Tests hotkey dispatch at three levels. The first is a HotkeyHandler attached to one component.
 * The second is the shared key dispatcher, which finds the handler through the HotkeyComponent
 * parent of the key's source. The third is the HotkeyPolicy fallback used when no frame is active.
 * Every bound key runs a CountingAction that increments the static RUNS counter, so each test
 * compares against a value read just before its own presses.
 */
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
import pelbetec.HotkeyComponent;
import pelbetec.HotkeyMgr;
import pelbetec.JournalToolBar;
import pelbetec.selection.Context;

class HotkeyHandlerTest
{
   /**
    * The counter is shared by every test, so only differences from a baseline are checked, never
    * absolute values.
    */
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
      // A press with no modifiers and no character, matching bindings defined with modifier 0.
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
      // F6 has no binding, so dispatch returns false and nothing runs.
      assertFalse ( handler.dispatch ( unbound ) );
      KeyEvent bound = press ( panel, KeyEvent.VK_F5 );
      // The handler acts through a key listener it added to the panel; calling that listener runs
      // the F5 action once and consumes the event.
      panel.getKeyListeners ()[0].keyPressed ( bound );
      assertEquals ( before + 1, RUNS.get () );
      assertTrue ( bound.isConsumed () );
      assertFalse ( handler.dispatch ( bound ), "a consumed key is not run again" );

      // destroy detaches the handler: its component is cleared, its listener is removed, and later
      // dispatches run nothing.
      handler.destroy ();
      assertNull ( handler.getComponent () );
      assertEquals ( 0, panel.getKeyListeners ().length );
      assertFalse ( handler.dispatch ( press ( panel, KeyEvent.VK_F5 ) ) );
      assertEquals ( before + 1, RUNS.get () );
   }

   /** A window part whose keys its hotkey handler runs. */
   static class HandledPanel extends JPanel implements HotkeyComponent
   {
      private final HotkeyHandler2 handler;

      HandledPanel ( HotkeyHandler2 handler )
      {
         this.handler = handler;
      }

      @Override
      public HotkeyHandler2 getHotkeyHandler ()
      {
         return handler;
      }
   }

   @Test
   void keysInAWindowTakingTheSharedHotkeysRunTheSessionsBinding ()
   {
      // The session-wide manager is changed here, so the binding is removed in finally to keep it
      // from reaching other tests.
      HotkeyMgr shared = ClientContext.getInstance ().getHotkeyMgr ();
      Hotkey hotkey = new Hotkey ( KeyEvent.VK_F7, 0, new CountingAction () );
      shared.addHotkey ( hotkey );
      try
      {
         JPanel part = new JPanel ();
         // The key's source is a child of the handled panel, so the dispatcher must go up to the
         // parent to find its HotkeyHandler2.
         new HandledPanel ( HotkeyHandler2.DEFAULT ).add ( part );
         int before = RUNS.get ();
         assertTrue ( JournalToolBar.KEY_DISPATCHER.dispatchKeyEvent ( press ( part, KeyEvent.VK_F7 ) ) );
         assertEquals ( before + 1, RUNS.get () );

         JPanel other = new JPanel ();
         // With HotkeyHandler2.NONE on the parent, the same F7 press is not handled and the
         // counter stays at before + 1.
         new HandledPanel ( HotkeyHandler2.NONE ).add ( other );
         assertFalse ( JournalToolBar.KEY_DISPATCHER.dispatchKeyEvent ( press ( other, KeyEvent.VK_F7 ) ),
               "windows without hotkeys run none" );
         assertEquals ( before + 1, RUNS.get () );
      }
      finally
      {
         shared.removeHotkey ( hotkey );
      }
   }

   @Test
   void policyWithoutAnActiveFrameUsesAnEmptyTableAndNoContext ()
   {
      HotkeyPolicy policy = new HotkeyPolicy ();
      if ( policy.getFrame () != null )
         return; // some frame is active in this run; the fallback needs none
      // Without a frame the policy gives an empty hotkey table, the same manager on each call, an
      // UNKNOWN context, and ignores no keys.
      assertTrue ( policy.getHotkeyMgr ().getHotkeys ().isEmpty () );
      assertSame ( policy.getHotkeyMgr (), policy.getHotkeyMgr () );
      assertEquals ( Context.UNKNOWN, policy.getContext () );
      assertFalse ( policy.ignoresKeys ( null ) );
   }
}
