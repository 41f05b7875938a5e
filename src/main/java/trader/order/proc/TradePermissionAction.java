/*
 * An order error for a missing trading permission, labelled NO_PERMISSION. handle shows the usual
 * error when the app is simulated or its mode is not active; it shows the NO_TRADING_PERMISSIONS
 * popup when the order itself cannot trade; otherwise it falls back to the usual error. For an
 * order that cannot trade, perform replaces the default action with either a modal popup or, when
 * the session uses the query engine, an ORDER_CANNOT_BE_CREATED query.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.ClientQueryPayload;
import feature.popup.FeaturePopup;

import java.awt.Component;
import java.awt.Window;

import jclient.Order;

import ixnorel.Labels;

import jutils.StringUtils;
import jutils.WindowLocation;
import jutils.WindowLocator;

import trader.common.tag.Tags;

public class TradePermissionAction extends AggregationException {
   public TradePermissionAction(Order o) {
      super(o, Labels.NO_PERMISSION);
   }

   @Override
   public void handle(Component root) {
      StringUtils[] guard = PromoAction.guard();
      // When guard() returns null, the checks run in a fixed order: simulation first, then whether
      // the mode is active, then the order's own right to trade.
      boolean allowed = app().isSimulated();
      if (guard == null) {
         if (allowed) {
            super.handle(root);
            return;
         }

         allowed = app().mode().isActive();
      }

      if (guard == null) {
         if (!allowed) {
            super.handle(root);
            return;
         }

         allowed = this.order().canTrade();
      }

      if (!allowed) {
         feature.popup.Popups.show(root, FeaturePopup.NO_TRADING_PERMISSIONS);
         if (guard == null) {
            return;
         }
      }

      super.handle(root);
   }

   @Override
   public void perform(Component root) {
      StringUtils[] guard = PromoAction.guard();
      if (guard == null) {
         if (!this.order().canTrade()) {
            if (!app().session().usesQueryEngine()) {
               // The popup is modal and carries the order's origin.
               feature.popup.Popups.showWithOptions(root, FeaturePopup.NO_TRADE_PERMISSIONS,
                     (new feature.popup.PopupOptions()).modal(true).origin(this.order().origin()));
               return;
            }

            // pick the window that should own the query dialog
            WindowLocation location = WindowLocator.locate(root);
            Window window;
            if (location.useMainWindow()) {
               window = app().mainWindow();
            } else if (location.owner() != null) {
               window = location.owner();
            } else {
               window = location.window();
            }

            // The query text shows the account's display name and the contract description, and
            // the payload carries this order's account, contract id, order ref and origin.
            app().showQuery(window, Tags.ORDER_NOT_CREATED.format(new String[]{app().accounts().displayName(this.order().account()), this.order().contract().description()}), null,
                  CQEServices.QueryType.ORDER_CANNOT_BE_CREATED,
                  (new ClientQueryPayload()).account(this.order().account()).contractId(this.order().contractId()).orderRef(this.order().orderRef()).origin(this.order().origin()));
            return;
         }
      }

      super.perform(root);
   }
}
