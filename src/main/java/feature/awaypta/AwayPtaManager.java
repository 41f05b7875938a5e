/*
 * Entry point for the Away PTA window: it creates the window lazily on a hotkey, shows it on the
 * event thread and reloads it. The window holds a close listener that calls back here.
 * onWindowDestroyed then drops the reference, so the next hotkey builds a fresh window. While
 * AwayPtaWindow.getNodeFlags() is non-null, no window is created or shown, and only reload is
 * attempted.
 */
package feature.awaypta;

import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import trader.common.factory.FactoryBase;
import trader.common.factory.FactoryWindow;
import trader.common.tag.Tags;

/**
 * the Away PTA entry point object.
 */
public class AwayPtaManager extends FactoryBase {

   /**
    * Null until the first hotkey, and again after the window is destroyed.
    */
   private AwayPtaWindow wnd;
   private final WindowListener windowListener
      = new WindowCloseListener(this);

   public AwayPtaManager(ClientContext client) {
      super(client, Tags.aOZ.toString());
   }

   @Override
   public FactoryWindow getWindow() {
      return wnd;
   }

   public void clear() {
      wnd = null;
   }

   /** Called by the window once it has been destroyed. */
   public void onWindowDestroyed() {
      clear();
   }

   public void bringToFront() {

      // wnd must already exist; showing and always-on-top are applied only while node flags are
      // null, and toFront is applied in every case.
      if (AwayPtaWindow.getNodeFlags() == null) {
         if (!wnd.isVisible()) {
            wnd.setVisible(true);
         }
         wnd.setAlwaysOnTop(true);
      }
      wnd.toFront();
   }

   @Override
   public void onHotkeySelect(SelectionContext selection) {
      if (AwayPtaWindow.getNodeFlags() == null) {
         if (this.wnd == null) {
            this.wnd = new AwayPtaWindow();    //created lazily
            wnd.addWindowListener(windowListener);
         }
         // Showing is posted to the event thread, so the refresh below runs before the window
         // becomes visible.
         openWindowLater();
      }
      refresh();
   }

   private void openWindowLater() {
      SwingUtilities.invokeLater(new ShowWindowTask(this));
   }

   public void refresh() {
      // With node flags null and no window there is nothing to reload.
      if (AwayPtaWindow.getNodeFlags() == null && wnd == null) {
         return;
      }
      wnd.reload();
   }

   /**
    * Package-level route to the private scheduler, for helper classes that hold this manager.
    */
   static void openWindowLater(AwayPtaManager worker) {
      worker.openWindowLater();
   }
}
