package calvarel.ia;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceScanIf.PriceScanType;

/**
 * The simulation results of one contract: its price scans by type, with the contract, the
 * underlying and how the underlying domain is expressed.
 */
public interface TheoreticalPriceSetIf
{
	TheoreticalPriceSet.UnderDomainType undDomainType();

	TheoreticalPriceSet.BasePriceType getBasePriceType();

	ContractID getConid();

	ContractID getUnderlyingConid();

	double getMarkedMarketValue();

	boolean isPriceBasedVolatility();

	Volatility getVolatility();

	/** True when the set was computed for a derivative of the underlying, not the underlying itself. */
	boolean isDerivativeTPS();

	boolean hasValidUndConid();

	long getTimeStamp();

	boolean hasValidScan(PriceScanType type);

	/** The scan of the type, or null when the set has none. */
	PriceScanIf getPriceScan(PriceScanType type);

	boolean isEmpty();

	boolean isValid();

	double getMinX();

	double getMaxX();

	void trim(double lowerBound, double upperBound);

	double getUnderlyingMidPrice();

	boolean isBetweenBorders(double underPriceVal, double percYForeverInUpperDomain, boolean includeInterestRate, double scanMidPrice);
}
