package feature.combo.strategy;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;

/**
 * One row of the strategy table: a contract held in a quantity, the market data view it is priced
 * from, and the figures the subscribed fields show: the quote details scan result, the
 * performance figures and the what-if answer. Double.MAX_VALUE marks a figure not delivered yet.
 */
public class PositionEntry implements TimeValuePosition, jclient.record.Displayable {

    private final Contract2 contract;
    private int quantity;
    private TopView topView = TopView.REGULAR;
    private ScanResult scanResult = new ScanResult( Aggressiveness.NONE, null, Double.MAX_VALUE );
    private Performance performance = new Performance( Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE );
    private WhatIf whatIf = new WhatIf( null );

    public PositionEntry( Contract2 contract, int quantity ) {
        this.contract = contract;
        this.quantity = quantity;
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    /** The number of strategies (combos) held; negative when short. */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity( int quantity ) {
        this.quantity = quantity;
    }

    /** The view the given contract (the entry's own or one of its legs) is priced from. */
    public TopView getTopView( Contract2 contract ) {
        return contract != null && contract.hasFixedTopView() ? TopView.REGULAR : topView;
    }

    public void setTopView( TopView topView ) {
        this.topView = topView == null ? TopView.REGULAR : topView;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult( ScanResult scanResult ) {
        this.scanResult = scanResult;
    }

    public Performance getPerformance() {
        return performance;
    }

    public void setPerformance( Performance performance ) {
        this.performance = performance;
    }

    private jclient.record.KeepAlivePreference keepAlivePreference = jclient.record.KeepAlivePreference.AS_IS;
    private optionmodel.PriceDisplay priceDisplay = optionmodel.PriceDisplay.DEFAULT;
    private double beta = Double.MAX_VALUE;

    /** Whether the entry's market may be served from data kept alive; live data by default. */
    @Override
    public jclient.record.KeepAlivePreference getKeepAlivePreference() {
        return keepAlivePreference;
    }

    public void setKeepAlivePreference( jclient.record.KeepAlivePreference preference ) {
        this.keepAlivePreference = preference == null ? jclient.record.KeepAlivePreference.AS_IS : preference;
    }

    /** The position the combo's greeks and time value are worked out for: the entry itself. */
    public TimeValuePosition getTimeValuePosition() {
        return this;
    }

    /** How the entry's computed greeks and values are shown. */
    public optionmodel.PriceDisplay getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay( optionmodel.PriceDisplay priceDisplay ) {
        this.priceDisplay = priceDisplay == null ? optionmodel.PriceDisplay.DEFAULT : priceDisplay;
    }

    /** The contract's beta against the index, as the beta subscription delivered it. */
    public double getBeta() {
        return beta;
    }

    public void setBeta( double beta ) {
        this.beta = beta;
    }

    /** The last price of the contract's underlying (of the contract itself without one). */
    public double getUnderlyingPrice() {
        Contract2 underlying = contract == null ? null : contract.getUnderlying();
        Contract2 priced = Contract2.isEmpty( underlying ) ? contract : underlying;
        double price = priced == null ? Double.MAX_VALUE : priced.getLastPrice();
        return Double.isNaN( price ) || price <= 0 ? Double.MAX_VALUE : price;
    }

    public WhatIf getWhatIf() {
        return whatIf;
    }

    public void setWhatIf( WhatIf whatIf ) {
        this.whatIf = whatIf;
    }

    /** How much risk the scanner rates the strategy as taking; the names are language keys. */
    public enum Aggressiveness {
        NONE,
        CONSERVATIVE,
        MODERATE,
        AGGRESSIVE
    }

    /** What the quote details scanner computed for the strategy. */
    public static final class ScanResult {
        private final Aggressiveness aggressiveness;
        private final double[] breakEvenPoints;
        private final double maxProfit;

        /**
         * @param breakEvenPoints the underlying prices where the strategy breaks even; null when
         *        not computed
         * @param maxProfit the most the strategy can gain, Double.MAX_VALUE when unknown
         */
        public ScanResult( Aggressiveness aggressiveness, double[] breakEvenPoints, double maxProfit ) {
            this.aggressiveness = aggressiveness == null ? Aggressiveness.NONE : aggressiveness;
            this.breakEvenPoints = breakEvenPoints == null ? null : breakEvenPoints.clone();
            this.maxProfit = maxProfit;
        }

        public Aggressiveness getAggressiveness() {
            return aggressiveness;
        }

        public double[] getBreakEvenPoints() {
            return breakEvenPoints == null ? null : breakEvenPoints.clone();
        }

        /**
         * The commission as a percentage of the most the strategy can gain: commission 5 on a
         * maximum profit of 200 gives 2.5. Double.MAX_VALUE when either is unknown.
         */
        public double getCommissionPercent( double commission ) {
            if( !isSet( commission ) || !isSet( maxProfit ) || maxProfit == 0 ) {
                return Double.MAX_VALUE;
            }
            return commission / Math.abs( maxProfit ) * 100.0;
        }
    }

    /** The gain and loss limits of the strategy at expiry, in money and as percentages. */
    public static final class Performance {
        private final double maxReturn;
        private final double maxReturnPercent;
        private final double maxLoss;
        private final double maxLossPercent;

        /** Unbounded figures are infinite; unknown ones Double.MAX_VALUE. */
        public Performance( double maxReturn, double maxReturnPercent, double maxLoss, double maxLossPercent ) {
            this.maxReturn = maxReturn;
            this.maxReturnPercent = maxReturnPercent;
            this.maxLoss = maxLoss;
            this.maxLossPercent = maxLossPercent;
        }

        public double getMaxReturn() {
            return maxReturn;
        }

        public double getMaxReturnPercent() {
            return maxReturnPercent;
        }

        public double getMaxLoss() {
            return maxLoss;
        }

        public double getMaxLossPercent() {
            return maxLossPercent;
        }

        /** The maximum return as a percentage of the capital (the margin) the position takes. */
        public double getMaxReturnOnCapital( double capital ) {
            return onCapital( maxReturn, capital );
        }

        /** The maximum loss as a percentage of the capital (the margin) the position takes. */
        public double getMaxLossOnCapital( double capital ) {
            return onCapital( maxLoss, capital );
        }

        private static double onCapital( double value, double capital ) {
            if( Double.isInfinite( value ) ) {
                return value;
            }
            if( !isSet( value ) || !isSet( capital ) || capital == 0 ) {
                return Double.MAX_VALUE;
            }
            return value / Math.abs( capital ) * 100.0;
        }
    }

    /** The answer of the what-if order sent for the position; the response is null until it came. */
    public static final class WhatIf {
        private final WhatIfResponse response;

        public WhatIf( WhatIfResponse response ) {
            this.response = response;
        }

        public WhatIfResponse getResponse() {
            return response;
        }
    }

    /** The commission and initial margin the server quoted for a what-if order. */
    public static final class WhatIfResponse {
        private final double commission;
        private final double initMargin;

        public WhatIfResponse( double commission, double initMargin ) {
            this.commission = commission;
            this.initMargin = initMargin;
        }

        public double getCommission() {
            return commission;
        }

        public double getInitMargin() {
            return initMargin;
        }
    }

    private static boolean isSet( double value ) {
        return !Double.isNaN( value ) && !Double.isInfinite( value ) && value != Double.MAX_VALUE;
    }
}
