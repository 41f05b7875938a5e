/*
 * An order error for a missing account, labelled NO_ACCOUNT, together with static helpers for
 * trading accounts and the login site. handle passes the order's account spec to showFor, which
 * shows the no-account popup instead of the usual error when the order has no linked account but
 * its account can trade. openLoginPage tries the website path, then the PRIMARY scheme, then
 * FALLBACK, and ends with the SSO login action.
 */
package trader.order.proc;

import feature.popup.FeaturePopup;
import feature.ssoserver.SsoAction;
import feature.messages.Messages;

import jalrotor.def.AccountSpec;

import java.awt.Component;

import jclient.Order;
import jclient.action.WebBrowserAction;

import ixnorel.Labels;

import jutils.StringUtils;

import trader.common.BotColorScheme;

public class TradingSiteAction extends AggregationException {
   private static final String SITE_URL = "https://www.broker.example";

   public TradingSiteAction(Order order) {
      super(order, Labels.NO_ACCOUNT);
   }

   @Override
   public void handle(Component root) {
      this.showFor(root, this.order().getAccountSpec());
   }

   public static boolean canTradeAccount(AccountSpec account) {
      StringUtils[] guard = PromoAction.guard();
      // An aggregate spec counts as tradable when any trading account exists; otherwise the
      // specific account id decides.
      boolean result = AccountSpec.isAggregate(account);
      if (guard == null) {
         if (result) {
            return app().accounts().hasTradingAccount();
         }

         result = app().accounts().isTradable(account.accountId());
      }

      return result;
   }

   public void showFor(Component root, AccountSpec accountSpec) {
      StringUtils[] guard = PromoAction.guard();
      if (guard == null) {
         // Both conditions must hold; otherwise the generic error from the superclass is shown.
         if (this.order().linkedAccount() == null && canTradeAccount(accountSpec)) {
            showNoAccountPopup(root);
            return;
         }
      }

      super.handle(root);
   }

   public static void showNoAccountPopup(Component root) {
      if (PromoAction.guard() == null) {
         // When features are disabled or the mode does not allow trading, a NoAccountPrompt
         // message is shown instead of the popup.
         if (!app().session().features().isEnabled() || !app().getMode().allowsTrading()) {
            Messages.show(new NoAccountPrompt(), Messages.ACCOUNT_REQUIRED, true);
            return;
         }

         feature.popup.Popups.show(root, FeaturePopup.NO_TRADING_ACCOUNT);
      }

   }

   public static void openLoginPage() {
      StringUtils[] guard = PromoAction.guard();
      // When guard() returns null, the attempts are: the website through openWebsite, then
      // PRIMARY, then FALLBACK, and the SSO login only when none of these is available.
      boolean available = app().usesWebsite();
      if (guard == null) {
         if (available) {
            openWebsite();
            return;
         }

         available = BotColorScheme.PRIMARY.isAvailable();
      }

      if (guard == null) {
         if (available) {
            BotColorScheme.PRIMARY.open();
            return;
         }

         available = BotColorScheme.FALLBACK.isAvailable();
      }

      if (!available) {
         SsoAction.LOGIN.execute();
         return;
      }

      BotColorScheme.FALLBACK.open();
   }

   private static void openWebsite() {
      StringUtils[] guard = PromoAction.guard();
      if (guard == null) {
         // openWebsite also prefers PRIMARY, and it opens the site address in a WebBrowserAction
         // only when PRIMARY is unavailable.
         if (BotColorScheme.PRIMARY.isAvailable()) {
            BotColorScheme.PRIMARY.open();
            return;
         }
      }

      (new WebBrowserAction()).open("https://www.broker.example");
   }
}
