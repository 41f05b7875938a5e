/*
 * Variant of the auto-cancel manager that labels each order with its description and hands each
 * notice to the LicenseCheck service for the order, instead of showing the dialog on the event
 * thread.
 */
package feature.autocancel;

import feature.messages.Message2;

import iserver.LicenseCheck;

import jclient.Order;

import ixnorel.AwayConnectionListener;

import trader.order.OrderText;

public class AutoCancelOrderSender extends AutoCancelOrderMgr {

   @Override
   protected void showMessage(Order order,
      Message2 messageInfo, AutoCancelEntry dest, AutoCancelMessage dialog) {
      // The dialog is never shown here, so showAndAcknowledge and its a() call on dest are not
      // reached.
      LicenseCheck.a().G().a(order,
         AwayConnectionListener.a(messageInfo.o(), dialog.c(), messageInfo.h()));
   }

   @Override
   protected String getOrderLabel(Order ord) {
      return ord.fY() + " " + OrderText.describe(ord);
   }
}
