/*
 * Schedules auto-cancel handling for incoming orders and shows, on the Swing event thread, a
 * notice of when each order will be cancelled. A synchronized map from the superclass method d(),
 * keyed by order.hs(), holds one AutoCancelEntry per order. placeAutoCancel swaps in a new entry,
 * finishes the replaced one and queues dispatchCancel, which builds an AutoCancelMessage and hands
 * it to showMessage. The static pause field is shared by every instance and by AutoCancelMessage;
 * it changes which orders are handled, what isAlreadyScheduled returns and which dialog UI is
 * built.
 */
package feature.autocancel;

import feature.date.TimeZoneHelper;
import feature.messages.Message2;
import feature.messages.MessageQueue;
import feature.messages.Messages;

import norrivio.attribs.AutoCancelDate;

import java.awt.event.WindowAdapter;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.AbstractOrderHandler;
import jclient.ClientContext;
import jclient.Order;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class AutoCancelOrderMgr extends AbstractOrderHandler {

   /**
    * Shared session tag, null until setSessionTag is called; it is read and written through the
    * static accessors below, including from AutoCancelMessage.
    */
   private static String pause;
   /**
    * One listener per manager; AutoCancelMessage.createDialog attaches it to every dialog it
    * builds.
    */
   private final WindowAdapter windowListener = new WindowCloseAdapter(this);
   static {
      if (pause != null) {
         pause = "qhC2ac";
      }
   }

   @Override
   protected void handleOrder(Order order) {

      // Filtering by shouldProcess applies only while pause is null; once a tag is set, every
      // order goes on to placeAutoCancel.
      if (pause == null && !shouldProcess(order)) {
         return;
      }
      placeAutoCancel(order, false);
   }

   @Override
   protected void placeAutoCancel(final Order order, boolean ok) {

      MessageQueue queue = null;
      AutoCancelEntry entry = null;

      Map entryMap = d();
      // Reading the old entry and storing the new one under one lock keeps another thread from
      // putting its own entry for the same order key between the two steps.
      synchronized (entryMap) {
         queue = (MessageQueue) entryMap.get(order.hs());
         entry = new AutoCancelEntry(this, e(), order.H().dD(), null);
         entryMap.put(order.hs(), entry);
      }
      // the entry this one replaces, if any
      final AutoCancelEntry messages = (AutoCancelEntry) queue;
      final AutoCancelEntry dest = entry;
      final CalendarDate cancelDate = order.H().dD();

      if (messages != null)
      {
         // The replaced entry is finished later on the event thread, by which time the new entry
         // is already in the map.
         SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
               finishEntry(messages);
            }
         });
      }

      // With ok set, no dialog is queued; otherwise one is queued only when Messages.current.i()
      // holds and the order carries a cancel date.
      if (!ok) {
         final Message2 current = Messages.current;
         if (current.i() && cancelDate != null) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  // dispatchCancel receives the new entry as its queue and the replaced entry as
                  // dest; Messages.current is captured here, not read later on the event thread.
                  dispatchCancel(order, dest, messages, cancelDate, current);
               }
            });
         }
      }
      if (pause != null) {
         StringUtils.d(StringUtils.ao());
      }
   }

   private void showCancelDialog(Order order,
      MessageQueue messages, AutoCancelEntry dest, CalendarDate cancelDate, Message2 messageInfo) {

      Tag tag = Tags.Ox;
      String orderDesc = getOrderLabel(order);
      AutoCancelMessage dialog = null;
      // the cancel date differs from the one of the replaced entry
      if ((dest != null && dest.b() != null)
         && !dest.b().equals(cancelDate)) {
         dialog = new AutoCancelMessage(this, ClientContext.d3(),
            Tags.OA.a(new String[]{orderDesc,
            AutoCancelDate.a(dest.b(), order), cancelDate.V()
         }),
            JOptionPane.INFORMATION_MESSAGE,
            tag.d(),
            messageInfo);
         // The dialog is added to the new entry's queue before showMessage is called.
         messages.a(dialog);
         showMessage(order, messageInfo, dest, dialog);
         return;
      }

      dialog = new AutoCancelMessage(this, ClientContext.d3(),
         Tags.Oy.a(new String[]{orderDesc,
         AutoCancelDate.a(cancelDate, order),
         TimeZoneHelper.getZoneId(order).toString()
      }),
         JOptionPane.INFORMATION_MESSAGE,
         tag.d(), messageInfo);
      messages.a(dialog);
      showMessage(order, messageInfo, dest, dialog);
   }

   protected void showMessage(
      Order order, Message2 messageInfo, AutoCancelEntry dest, AutoCancelMessage dialog) {
      // Showing is deferred to a later event-thread turn, even when this is already called from
      // the event thread.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            showAndAcknowledge(dialog, dest);
         }
      });
   }

   protected String getOrderLabel(Order ord) {
      return ord.fY();
   }

   @Override
   protected boolean isAlreadyScheduled(Order order) {
      // Example under the map lock: no cancel date gives false; a date with no entry gives true
      // while pause is null and false otherwise; an entry with the same date gives true only when
      // pause is set; an entry with a different date gives true only when pause is null.
      Map entryMap = d();
      synchronized (entryMap) {

         AutoCancelEntry dest = (AutoCancelEntry) entryMap.get(order.hs());
         if (order.H().dD() != null) {
            if (pause == null && dest == null) {
               return true;
            }
            if (dest == null) {
               return false;
            }
            if (StringUtils.a((Object) dest.b(), (Object) order.H().dD())) {
               return pause != null;
            }
            return pause == null;
         }
         return false;
      }
   }

   private void showAndAcknowledge(AutoCancelMessage dialog, AutoCancelEntry dest) {
      // The dialog is shown through e() first; only after that is a() called on the replaced
      // entry, if there was one.
      e().a(dialog, false);
      if (dest == null) {
         return;
      }
      dest.a();
   }

   private void dispatchCancel(final Order order, MessageQueue messages,
      AutoCancelEntry dest, CalendarDate cancelDate, Message2 messageInfo) {
      showCancelDialog(order, messages, dest, cancelDate, messageInfo);
   }

   private static void finishEntry(AutoCancelEntry entry) {
      entry.a();
   }

   static void refreshHandler(AutoCancelOrderMgr inst) {
      inst.f();
   }

   /**
    * Lets AutoCancelMessage reach this manager's private listener.
    */
   static WindowAdapter getWindowListener(AutoCancelOrderMgr inst) {
      return inst.windowListener;
   }

   static ClientContext getClient() {
      return b();
   }

   public static void setSessionTag(String pause) {
      AutoCancelOrderMgr.pause = pause;
   }

   public static String getSessionTag() {
      return pause;
   }

}
