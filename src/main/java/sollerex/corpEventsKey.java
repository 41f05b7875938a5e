package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSetIf;

import sollerex.PricescanTools.PriceScanSourceIf;

/**
 * The price scans of one type (a greek) of the contracts a price scan provider aggregates, read from
 * the price scan sets of its contract source.
 */
class corpEventsKey implements PriceScanSourceIf {

	private final PortfolioPricescanProvider provider;
	private final PriceScanType type;

	corpEventsKey(PortfolioPricescanProvider provider, PriceScanType type) {
		this.provider = provider;
		this.type = type;
	}

	@Override
	public TheoreticalPriceSetIf getTPS(ContractID conid) {
		return provider.getContractSource().getPriceScanHandle(conid, null, false);
	}

	/** The contract's scan of this type, or null when its price scan set has no valid one. */
	@Override
	public PriceScan getPriceScan(ContractID conid) {
		return scanOf(conid, type);
	}

	/** The contract's value scan, or null when its price scan set has no valid one. */
	@Override
	public PriceScan getValueScan(ContractID conid) {
		return scanOf(conid, PriceScanType.PS_TYPE_PS);
	}

	private PriceScan scanOf(ContractID conid, PriceScanType scanType) {
		TheoreticalPriceSetIf tps = getTPS(conid);
		if (tps == null || !tps.isValid() || !tps.hasValidScan(scanType)) {
			return null;
		}
		PriceScanIf scan = tps.getPriceScan(scanType);
		return scan == null ? null : PriceScan.copy(scan);
	}
}
