package sollerex;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import java.util.HashMap;
import java.util.Map;

import calvarel.ia.PriceScanIf;
import calvarel.ia.PriceVarianceRelation;
import calvarel.ia.TheoreticalPriceSet;

/**
 * Wraps an {@link AggregatedPricescanRequestIf} and provides the
 *  {@link TheoreticalPriceSet}s held for its contracts.
 */
class AggregatedPriceSource implements ContractSourceIf {

    private final AggregatedPricescanRequestIf request;

    /**
     * {@link TheoreticalPriceSet}s by contract.
     */
    private final Map<ContractID,TheoreticalPriceSet> tpsByContract;

    /**
     * Cache of prices.
     */
    private Map<ContractID,Double> priceCache;

    public AggregatedPriceSource(AggregatedPricescanRequestIf request,Map<ContractID,TheoreticalPriceSet> tpsRes) {
        this.request = request;
        this.tpsByContract = tpsRes;
    }

    @Override
    public PriceVarianceRelation getPrimaryInfo(ContractID conid,String optionalTPSParam) {
        return request.getPrimaryInfo(conid);
    }

    @Override
    public String getDebugStringForContract(ContractID conid,String optionalTPSParam) {
        // A null optionalTPSParam appears as the text "null" after the slash.
        return request.getDebugStringForContract(conid) + "/" + optionalTPSParam;
    }

    @Override
    public boolean isPriceInvalidCategory(ContractID conid,String optionalTPSParam) {
        return request.isPriceInvalidCategory(conid);
    }

    @Override
    public ContractParameterIf getContractParam(ContractID conid) {
        return request.getContractParam(conid);
    }

    @Override
    public Double getPrice(ContractID conid,String optionalTPSParam) {
        final Double price = request.getPrice(conid);
        // A null optionalTPSParam keeps a zero price as is; any other value makes zero trigger the
        // backup lookup.
        return resolvePrice(conid,price,optionalTPSParam == null);
    }

    /**
     * Ensure the given {@code price} is usable!
     * @param conid
     * @param price
     * @param skipBackupPrice Should a valid price of zero be returned as is
     *          instead of looking up a backup price? A missing price is
     *          always replaced by a backup price if one is available.
     */
    private Double resolvePrice(ContractID conid,Double price,boolean skipBackupPrice) {

        // A usable price is returned unchanged; zero passes only when skipBackupPrice is set.
        if (!isMissingPrice(price) && (skipBackupPrice || price.doubleValue() != 0)) return price;

        Double cachedPrice = getPriceCache().get(conid);
        if (isMissingPrice(cachedPrice)) {
            final TheoreticalPriceSet tps = tpsByContract.get(conid);
            if (tps != null) {
                final PriceScanIf psi = tps.getPriceScan(PriceScanIf.PriceScanType.PS_TYPE_PS);
                if (psi != null) {
                    // The mid y value of the contract's PS_TYPE_PS scan serves as the backup
                    // price.
                    cachedPrice = psi.getMidY();
                    LogWriter.Warn(this, "Using backup price for contract",conid,cachedPrice);
                }
            }
            if (isMissingPrice(cachedPrice)) {
                LogWriter.Warn(this, "Both price and tps are missing!",conid);
            }
        }
        // This can still be null, NaN, infinite or Double.MAX_VALUE, so callers check it with
        // isMissingPrice.
        return cachedPrice;
    }

    @Override
    public TheoreticalPriceSet getPriceScanHandle(ContractID conid,String optionalTPSParam,boolean performIVConsistencyBasedCurveShift) {
        return tpsByContract.get(conid);
    }

    @Override
    public ContractID getUnderlyingConidForAggregationHierarchy(ContractParameterIf _contract) {

        if (_contract == null) {
            return null;
        }
        // Derivatives aggregate under their underlying and everything else under its own conid; a
        // null contract gives null.
        if (_contract.getAssetType().isDerivative()) {
            return _contract.getUnderlyingConid();
        }
        return _contract.getConid();
    }

    /**
     * @return Newly defined cache on demand.
     */
    private Map<ContractID, Double> getPriceCache() {
        if (priceCache == null) {
            priceCache = new HashMap<>();
        }
        return priceCache;
    }

    /**
     * @param price
     * @return {@code true} if {@code price} is a value we can't use as
     *          price for contract.
     */
    static boolean isMissingPrice(Double price) {
        // Zero does not count as missing here; resolvePrice decides about zero separately.
        return (price == null) || price.isInfinite() || price.doubleValue() == Double.MAX_VALUE || price.isNaN();
    }
}
