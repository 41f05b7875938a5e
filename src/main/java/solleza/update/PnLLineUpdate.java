/*
 * Charts the profit and loss of the account's position in the contract as a calculated value on a
 * line series. Each update finds the trading snapshot for the account and contract id. It prices
 * the snapshot with the subscription's position-value price, then adds a point. Candlestick series
 * are left untouched.
 */
package solleza.update;

import feature.combo.position.ComboPositionAggregation;

import solleza.Session;
import solleza.data.DataOrigin;

import jalrotor.def.AccountSpec;

import java.util.Date;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Record;
import jclient.Record.PriceUsage;

import talrenex.TradingSnapshot;
import talrenex.calc.PnlMode;

import jutils.StringUtils;

import trader.common.PriceCalculator;

public class PnLLineUpdate extends LineUpdater {

	public PnLLineUpdate(Session session, Contract2 dataSource, solleza.freechartbridge.FreeChartBridge freeChartBridge) {
		super(session, dataSource, freeChartBridge);
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		solleza.freechartbridge.FreeChartBridge fcb = getFreeChartBridge();
		{
			solleza.data.SeriesDescriptor td = fcb.getDescriptor();
			if (td != null) {
				// Only a candlestick descriptor ends the method; a null descriptor or any other
				// type goes on to the calculation.
				switch (td.getType()) {
				case CANDLESTICK:
					return;
				default:
				}
			}
		}
		Date ts = graphUpdate.getTimestamp();
		AccountSpec ac = ClientContext.getInstance().getAccountSpec();
		// An account spec without an account code is replaced by one built from the default
		// account.
		if (StringUtils.isEmpty(ac.getAccountCode())) {
			ac = new AccountSpec(ClientContext.getInstance().getDefaultAccount());
		}
		TradingSnapshot snapshot = ClientContext.getInstance().getTradingSnapshots().getSnapshot(ac, getDataSource().getContractId());
		// Without a snapshot the value is Double.MAX_VALUE, and it is still passed to addPoint
		// rather than drawn as a gap.
		double value =(snapshot==null)?Double.MAX_VALUE: snapshot.calculatePnl(PriceCalculator.getPrice(getSubscription(), Record.PriceUsage.VALUE_POSITION), false, PnlMode.DEFAULT,ComboPositionAggregation.NONE,null);
		fcb.addPoint(
					false,
					ts,					
					value,
					graphUpdate.isNotified()||fcb.hasChanged(ts, value),
					DataOrigin.calculated);
	}
	
	@Override
	public String toString() {
		return "PnLLineUpdate["+getFreeChartBridge().getName()+"]";
	}
	
}
