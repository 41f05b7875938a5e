/*
 * Handles mutual fund comparison ticks. The tick type is 502 when the license check is enabled or
 * the alternate tick type setting is off, and 503 otherwise. Bytes are parsed only while an active
 * subscription exists for the ticker id. The parsed comparison is then stored on the instrument's
 * record and the session is marked changed. Subscribers are notified later through the dispatcher.
 * Routing uses the same name as the data source, and any non-blocked contract is valid.
 */
package torlerel;

import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jfix.ColumnFilter;

import rallero.MarketRecord;

import jutils.Quantity;
import jutils.StringUtils;

import iserver.LicenseCheck;

public class MutualFundComparisonTick extends Sentinel implements DestinationCellRenderer
{
   MutualFundComparisonTick()
   {
      super(LicenseCheck.getInstance().isEnabled() || !twslaunch.belvalio.LaunchSettings.useAlternateTickType() ? 502 : 503, "MutualFundComparison");
   }

   @Override
   public boolean isRealtime()
   {
      return false;
   }

   @Override
   public boolean isEnabledFor(ColumnFilter securityType)
   {
      return false;
   }

   @Override
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      return !Contract2.isBlocked(contract);
   }

   @Override
   public String getSourceName(Contract2 contract)
   {
      return "FUNDDATA";
   }

   @Override
   public int getTickerId(Contract2 contract)
   {
      return contract.getConid();
   }

   @Override
   public ColumnFilter getSecurityType(Contract2 contract)
   {
      ColumnFilter securityType;
      // Mutual funds report the FUND security type, while other contracts keep their own.
      if(contract.isMutualFund())
	 securityType = ColumnFilter.FUND;
      else
	 securityType = contract.getSecType();
      return securityType;
   }

   @Override
   public boolean isSubscribable()
   {
      return true;
   }

   @Override
   public String getRoutingName(Contract2 contract)
   {
      return getSourceName(contract);
   }

   @Override
   public int decodeMessage(int tickerId, Quantity size, byte[] raw, InstrumentState instrument, int contractID, MarketDataType intent, Quantity qty)
   {

      TickSubscription s = instrument.getContract().getMarketDataSession().getTickRegistry().findSubscription(this, tickerId);

      // When the subscription is missing or inactive, the data is logged and dropped but still
      // reported as handled.
      if (s == null || !s.isActive())
      {
	 StringUtils.logFormat("Ignore MutualFundComparison data: %s no subcriber anymore: %s",
	       new Object[] {Integer.valueOf(System.identityHashCode(s)), Integer.valueOf(tickerId)});
	 return HANDLED;
      }

      // The set reference is taken now, while the subscription is known to be active, for use by
      // the deferred callback.
      final Set<MarketRecord> records = s.getSubscribers();
      final feature.mutualfundcomparison.FundComparison ev = feature.mutualfundcomparison.FundComparison.parse(instrument.getContract(), tickerId, raw);

      getRecord(instrument, intent).setFundComparison(ev);
      instrument.getContract().getMarketDataSession().notifyChanged();

      // Notification runs on the dispatcher after the record and session have already been updated
      // in this call.
      getDispatcher().dispatch(new Runnable()
      {
	 public void run()
	 {
	    notifySubscribers(records, ev);
	 }
      });
      return HANDLED;
   }

   private void notifySubscribers(final Set<MarketRecord> records, final feature.mutualfundcomparison.FundComparison ev)
   {
      for(MarketRecord r : records)
      {
	 // Only subscribers that are ColumnSpec instances receive the comparison; all others are
	 // skipped.
	 if (r instanceof ColumnSpec)
	    ((ColumnSpec)r).onFundComparison(ev);
      }
   }
}
