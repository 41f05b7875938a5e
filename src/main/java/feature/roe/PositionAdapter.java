/*
 * Exposes an order panel's limit and auxiliary prices, routing, order type and contract through
 * OrderPriceProvider. The stop price reads the same auxiliary value as getAuxPrice, and
 * isPriceLocked is constantly false. Instrument state comes from the contract's record holder.
 */
package feature.roe;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import jfix.FixCharUtil;

import syvivio.OrderPriceProvider;
import syvivio.OrderType;

class PositionAdapter implements OrderPriceProvider {
   private final String priceKey = "lmt";
   private final String auxKey = "aux";
   final OrderType source;
   final Contract2 account;
   final OrderPanel owner;

   PositionAdapter(OrderPanel panel, OrderType source, Contract2 contract) {
      this.owner = panel;
      this.source = source;
      this.account = contract;
   }

   // Falls back to the instrument's last price when no price is set
   private double valueFor(String key) {
      boolean guard = OrderPanel.isActive();
      double reference = this.getInstrumentState().getLastPrice();
      boolean flag = guard;
      // Any key other than "lmt" reads the aux price. With the guard on, Double.MAX_VALUE is
      // treated as no price and replaced by the last price; the last price is fetched on every
      // call, even when it is not used.
      double val = (key.equals("lmt") ? this.owner.getLimitPrice() : this.owner.getAuxPrice()).getValue();
      if (flag) {
         if (val == Double.MAX_VALUE) {
            double result = reference;
            return result;
         }
      }

      return val;
   }

   public double getAuxPrice() {
      return this.valueFor("aux");
   }

   public double getStopPrice() {
      return this.valueFor("aux");
   }

   public double getLimitPrice() {
      return this.valueFor("lmt");
   }

   public boolean isPriceLocked() {
      return false;
   }

   public boolean isRoutingSet() {
      return FixCharUtil.isSet(OrderPanel.getRouting(this.owner));
   }

   public OrderType getOrderType() {
      return this.source;
   }

   public boolean isContractTradable() {
      return this.account.isTradable();
   }

   public Contract2 getContract() {
      return this.account;
   }

   public InstrumentState getInstrumentState() {
      return this.getContract().getRecordHolder().getState(KeepAlivePreference.AS_IS);
   }
}
