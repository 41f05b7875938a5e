/*
 * Price spinner model that centres its options, step and labels on a reference price from the
 * contract's current tick snapshot. getReferencePrice resolves book contracts through the
 * subscription service. It then takes the bid/ask midpoint when both sides exist, or otherwise the
 * order price, and rounds the result with the market rules. getOptions passes that reference to
 * the price rules. getStep asks the base class for the step at the reference rather than at the
 * current value.
 */
package veldaren.spinner;

import java.util.List;

import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Record;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import cybezo.SubscriptionService;

import talnozo.MarketRules;
import talnozo.PriceWithReference;

public class ReferencePriceSpinnerModel extends ComponentSpinnerBase {

    /**
     * Passed to getPriceOptions as its last argument. It is set at construction and by setEnabled.
     */
    private boolean enabled;

    @Override
    public boolean isEnabled()  { return enabled; }
    
    public void setEnabled( boolean enable_) { this.enabled = enable_; }

    /** Decimals the prices are shown with; -1 (the default) leaves it to the contract's price rules. */
    private int precision = -1;

    public void setPrecision( int precision_) { this.precision = precision_; }

    public ReferencePriceSpinnerModel( Contract2 builder_, JComponent linkedComponent_, boolean enable_) {
        super( builder_, linkedComponent_);
        this.enabled = enable_;
    }

    @Override
    public List<String> getOptions( Number value_) {
        final MarketRules rule = getPriceRules();
        double value = value_.doubleValue();
        // unset value starts the options at zero
        if( value == Double.MAX_VALUE) {
            value = 0.0;
        }
        return rule.getPriceOptions( new PriceWithReference( value, getReferencePrice()), getOptionCount(), isEnabled());
    }

    @Override
    public Number getStep( Number value_) {
        // value_ is ignored, so the step does not change while the value moves.
        return super.getStep( Double.valueOf( getReferencePrice()));
    }

    @Override
    public String formatDefault( Number value_) {
        // A non-negative precision overrides the market-rule label. For example, 1.005 with
        // precision 2 and HALF_UP gives "1.01". The unset marker Double.MAX_VALUE skips this path.
        if (precision >= 0 && value_ != null && value_.doubleValue() != Double.MAX_VALUE) {
            return java.math.BigDecimal.valueOf(value_.doubleValue()).setScale(precision, java.math.RoundingMode.HALF_UP).toPlainString();
        }
        String label;
        if (getMarketRules() != null && !Contract2.isNull(getContract()) && !getContract().isCombo()) { 
            label = getMarketRules().formatPrice( new PriceWithReference( value_.doubleValue(), getReferencePrice()));
        } else {
            label = super.formatDefault( value_);
        }
        return label;
    }

    /**
     * Returns reference price for a contract of interest.
     *
     * @return reference price, or Double.MAX_VALUE when there is no contract
     */
    private double getReferencePrice() {
        // Contracts held in the book set are resolved through the subscription service first; all
        // others are used as they are.
        Contract2 trueContract = ClientContext.instance().getServices().getBookContracts().contains(getContract()) ? SubscriptionService.resolve(getContract()) : getContract();
        if (Contract2.isNull(trueContract)) {
            return Double.MAX_VALUE;
        }
        TickSnapshot ts = trueContract.getRecordSource().getRecord(KeepAlivePreference.AS_IS).getTickSnapshot();
        final MarketRules rule = getMarketRules();
        double price;
        if (ts.isValid()) {
            if (ts.hasBidAndAsk()) {
                // Midpoint: for example, bid 10.0 and ask 10.5 give 10.25 before roundPrice is
                // applied.
                price = (ts.getBid() + ts.getAsk()) / 2;
            } else {
                price = ts.getPrice(Record.PriceUsage.PRICE_ORDER);
            }
        } else {
            price = ts.getPrice(Record.PriceUsage.PRICE_ORDER);
        }
        return rule.roundPrice( price);
    }
}
