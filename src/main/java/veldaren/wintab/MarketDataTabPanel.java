/*
 * Owns a MarketDataType.TOP button set and keeps its selection in step with the account source. It
 * registers with the broadcaster on construction. On each permissions or EC change event, it
 * reloads the selection from the account source. destroy unregisters it and disposes the buttons.
 */
package veldaren.wintab;

import feature.mdbuttons.MarketDataButtons;

import javax.swing.JComponent;

import app.marketdata.MarketDataType;

import jclient.record.KeepAlivePreference;

import trader.common.AccountSource;

import twslaunch.trader.common.Disposable;

/**
 * Holds the market data buttons of a wintab and updates them on permission and EC change events.
 */
public class MarketDataTabPanel implements Disposable, WintabEventListener {
   private final TabletRegistry broadcaster;
   private final AccountSource accountSource;
   private final KeepAlivePreference keepAlive;
   private final MarketDataButtons marketDataButtons;

   public MarketDataTabPanel(TabletRegistry broadcaster, KeepAlivePreference keepAlive,
         AccountSource accountSource) {
      this.broadcaster = broadcaster;
      this.accountSource = accountSource;
      this.keepAlive = keepAlive;
      marketDataButtons = new MarketDataButtons(MarketDataType.TOP, this.keepAlive, false);
      this.broadcaster.addListener(this);
   }

   @Override
   public void destroy() {
      broadcaster.removeListener(this);
      marketDataButtons.dispose();
   }

   public JComponent getComponent() {
      return marketDataButtons.getComponent();
   }

   public MarketDataButtons getMarketDataButtons() {
      return marketDataButtons;
   }

   //*********************************************************************
   //	WintabEventListener

   @Override
   public void onWintabEvent(WintabEvent event) {
      // Other kinds of event leave the buttons untouched.
      if (!event.isPermissionsEvent() && !event.isECChangeEvent())
         return;
      marketDataButtons.setSelection(accountSource.getMarketDataSelection());
      // The buttons' own selection, read after the account source's value was applied, is set on
      // them a second time.
      marketDataButtons.setSelection(marketDataButtons.getSelection());

   }

}
