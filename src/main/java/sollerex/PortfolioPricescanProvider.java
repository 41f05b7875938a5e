/*
 * Serves mark-to-market theoretical price sets and pricescans for one portfolio hierarchy and one
 * aggregated request, either for the whole portfolio or for a sub-portfolio rooted at a contract.
 * A single TPS context is built around this provider. It is shared by a lazily created TPS
 * aggregation and by one scan aggregation per scan type. Those aggregations are cached, so
 * repeated calls reuse them. Mark-to-market calls hand the TPS aggregation to PricescanTools, and
 * pricescan calls go to the cached scan aggregation for the requested type.
 */
package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSetIf;

import zentalix.PscanTransporterITF.DomainRangeSpec;

class PortfolioPricescanProvider {
    
    private final PositionHierarchy<Position> portfolioHierarchy;
    private final TPSManagerIf<Position> tpsManager;
    private final ContractSourceIf contractSource;
    private final AggregatedPricescanRequestIf request;
    /**
     * Filled on demand by getScanAggregation, one entry per scan type; entries are never removed,
     * so each type is aggregated by the same instance for the provider's lifetime.
     */
    private Map<PriceScanType,ScanAggregation<Position>> scanAggregations;
    /**
     * Stays null until the first getTPSAggregation call.
     */
    private TPSAggregation<Position> tpsAggregation = null;
    private final String name;
    private final DomainRangeSpec domainRangeSpec;

    public PortfolioPricescanProvider(String name, PositionHierarchy<Position> portfolioHierarchy, AggregatedPricescanRequestIf request, ContractSourceIf contractSource, DomainRangeSpec domainRangeSpec) {
        this.scanAggregations = new EnumMap<>(PriceScanType.class);
        this.name = name;
        this.portfolioHierarchy = portfolioHierarchy;
        this.request = request;
        // The context receives this before contractSource and domainRangeSpec are assigned, so
        // anything it reads through the getters during its own construction would see null for
        // those two.
        this.tpsManager = new DynamicAggregator.TPSContext(this);
        this.contractSource = contractSource;
        this.domainRangeSpec = domainRangeSpec;
    }

    String getName() {
        return name;
    }

    AggregatedPricescanRequestIf getRequest() {
        return request;
    }

    ContractSourceIf getContractSource() {
        return contractSource;
    }

    DomainRangeSpec getDomainRangeSpec() {
        return domainRangeSpec;
    }

    PositionHierarchy<Position> getHierarchy() {
        return portfolioHierarchy;
    }

    /**
     * The half grid count is read from the request only once, at the first call; later calls
     * return the cached aggregation.
     */
    private TPSAggregation<Position> getTPSAggregation() {
        if (tpsAggregation == null) {
            tpsAggregation = new TPSAggregation<>(portfolioHierarchy, tpsManager, contractSource, request.getHalfGridCount());
        }
        return tpsAggregation;
    }

    /**
     * The first call for a scan type builds the aggregation with its own corpEventsKey and stores
     * it; later calls with the same type get that stored instance.
     */
    private ScanAggregation<Position> getScanAggregation(PriceScanType priceScanType) {
        ScanAggregation<Position> scanAggregation = scanAggregations.get(priceScanType);
        if (scanAggregation == null) {
            var corpEvents = new corpEventsKey(this, priceScanType);
            scanAggregation = new ScanAggregation<>(priceScanType, tpsManager, portfolioHierarchy, corpEvents, contractSource, request.getHalfGridCount());
            scanAggregations.put(priceScanType, scanAggregation);
        }
        return scanAggregation;
    }

    public TheoreticalPriceSet getMarkToMarketPortfolioTPS()
            throws TPSAggregation.NotOverlappingException, TPSAggregation.MissingConversionRateException,
            TPSAggregation.InvalidTPSException {
        final TPSAggregation<Position> tpsAggregation = getTPSAggregation();
        // Aggregation exceptions are not caught here and reach the caller unchanged.
        return PricescanTools.getMarkToMarketPortfolioTPS(tpsAggregation, portfolioHierarchy, 0, 0, PricescanTools.RangeReference.MODEL, true, tpsManager, contractSource,
                EnumSet.noneOf(PricescanTools.AggregationSetting.class));
    }

    public TheoreticalPriceSet getMarkToMarketSubPortfolioTPS(ContractID contract) {
        final TPSAggregation<Position> tpsAggregation = getTPSAggregation();
        // A price that fails isNonZeroValid, for example 0.0, is replaced by the underlying mid
        // price of the contract's pricescan when that one passes the same check.
        Double price = request.getPrice(contract);
        if (!PricescanTools.isNonZeroValid(price)) {
            LogWriter.Warn(this, "Invalid underlying price in the request!", contract, price);
            //check for price in the pricescan.
            price = null;
            TheoreticalPriceSetIf priceScanHandle = contractSource.getPriceScanHandle(contract, null, false);
            if (priceScanHandle != null) {
                Double underlyingPrice = priceScanHandle.getUnderlyingMidPrice();
                if (PricescanTools.isNonZeroValid(underlyingPrice)) {
                    price = underlyingPrice;
                    LogWriter.Info(this, "Using backup price from the CLS pscan", contract, price);
                }
            }
        }
        ContractParameterIf contractParam = request.getContractParam(contract);
        // A contract without parameters gives a null target currency.
        Currency toCurrency = contractParam == null ? null : contractParam.getCurrency();
        // price can still be null at this point if neither the request nor the pricescan had a
        // valid one, which is why it goes through Doubles.notNull.
        return PricescanTools.getMarkToMarketSubPortfolioTPS(tpsAggregation, portfolioHierarchy, contract, Doubles.notNull(price), toCurrency, 0, PricescanTools.RangeReference.MODEL,
                tpsManager, EnumSet.noneOf(PricescanTools.AggregationSetting.class));
    }

    public PriceScan getPortfolioPricescan2(PriceScanType priceScanType, boolean ptx) {
        // The portfolio scan is taken relative to the context's reference contract and laid on the
        // price grid of the domain range spec.
        return getScanAggregation(priceScanType).getPortfolioPricescan(tpsManager.getReferenceContractID(), false, ptx, null, domainRangeSpec.getPriceGrid());
    }

    public PriceScan getSubportfolioPricescan2(ContractID contract, PriceScanType priceScanType, boolean ptx) {
        return getScanAggregation(priceScanType).getSubportfolioPricescan(contract, false, ptx);
    }
}
