package lannovio;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelbetec.HotkeyMgr;

import twslaunch.trader.common.Disposable;

/**
 * The hotkeys of a book window: each registered manager gets the key presses of the window's
 * component. register gives the handle that takes the manager off again.
 */
public class WindowHotkeys
{
   private final Component component;
   private final List<HotkeyMgr> managers = new CopyOnWriteArrayList<>();
   private final KeyListener keyListener = new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
         dispatch(e);
      }
   };

   public WindowHotkeys(Component component)
   {
      this.component = component;
      component.addKeyListener(keyListener);
   }

   /** Passes the window's key presses to the manager until the returned handle is destroyed. */
   public Disposable register(HotkeyMgr manager)
   {
      if (manager == null) {
         return Disposable.NONE;
      }
      managers.add(manager);
      manager.registerHotkeys();
      return () -> {
         if (managers.remove(manager)) {
            manager.unregisterHotkeys();
         }
      };
   }

   /** Registers the bindings of every manager again, after the hotkey settings changed. */
   public void refresh()
   {
      for (HotkeyMgr manager : managers) {
         manager.unregisterHotkeys();
         manager.registerHotkeys();
      }
   }

   public boolean isRegistered(HotkeyMgr manager)
   {
      return managers.contains(manager);
   }

   /** Stops listening to the window; the managers are dropped. */
   public void dispose()
   {
      component.removeKeyListener(keyListener);
      for (HotkeyMgr manager : managers) {
         manager.unregisterHotkeys();
      }
      managers.clear();
   }

   private void dispatch(KeyEvent e)
   {
      for (HotkeyMgr manager : managers) {
         if (!e.isConsumed() && manager.dispatch(e, component)) {
            e.consume();
         }
      }
   }
}
