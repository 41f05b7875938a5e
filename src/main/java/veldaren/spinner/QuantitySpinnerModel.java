package veldaren.spinner;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import feature.formatter.FormatConfig;
import feature.market.CashQuantityRules;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.order.CalculationIntent;
import jclient.order.QuantityRules;

import jfix.ColumnFilter;

import talnozo.DigitLadder;
import talnozo.MarketRules;
import talnozo.PrecisionRule;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

import org.hsqldb.lib.StringUtil;

import trader.common.ValidationException;
import trader.order.entry.OrderEntry;
import trader.order.pcttoggle.PercentToggle;

/**
 * SpinnerModel for order quantity
 */
public class QuantitySpinnerModel extends GenericSpinnerBase<Quantity> {

    public static final int UNIT_STEP = 1;
    
    //set default step different to unit
    public static final Quantity DEFAULT_STEP = Quantity.of( 25L);

    private NumberFormat format;

    /**
     * Stays null unless the order-entry constructor is used. It is handed to the cash quantity
     * rules to decide cash stepping.
     */
    private OrderEntry orderEntry;
    
    public void setFormat(NumberFormat format_)  { this.format = format_; }

    /** The lowest quantity the spinner steps down to; a step landing on it gives no value. */
    private Quantity floor = Quantity.ZERO;

    /** A model not yet bound to an order or contract. */
    public QuantitySpinnerModel() {
        super( (Order) null);
    }

    public Quantity getFloor() { return floor; }

    public void setFloor( Quantity floor_) { this.floor = floor_ != null ? floor_ : Quantity.ZERO; }

    /** Sets the quantity as the model's value. */
    public void setQuantity( Quantity quantity_) {
        setValue( quantity_);
    }

    @Override
    public Quantity getPreviousValue() {
        Object previous = super.getPreviousValue();
        return previous instanceof Quantity ? (Quantity) previous : null;
    }
    
    /**
     * Instantiates a new quantity spinner model.
     *
     * @param builder_ the order
     */
    public QuantitySpinnerModel( Order builder_) { 
        super( builder_);
    }
    
    /**
     * Order entry decides whether cash quantity stepping applies.
     *
     * @param builder_ the order
     * @param orderEntry_ the order entry
     */
    public QuantitySpinnerModel( Order builder_, OrderEntry orderEntry_) { 
        super( builder_);
        this.orderEntry = orderEntry_;
    }
    
    /**
     * Instantiates a new quantity spinner model.
     *
     * @param builder_ the contract
     */
    public QuantitySpinnerModel( Contract2 builder_) { 
        super( builder_);
    }
    
    /**
     * Instantiates a quantity spinner model from market rules.
     *
     * @param builder_ the market rules
     * @param step_ the step
     */
    public QuantitySpinnerModel( MarketRules builder_, int step_) {
        super( builder_, step_);
    }

    /**
     * A null value counts as zero. The value is snapped down to the step before any options are
     * built.
     */
    @Override
    public List<String> getOptions( Quantity value_) {
        Quantity v = value_ != null ? value_ : Quantity.ZERO;
        v = resolveStep( v, getStep( v));
        List<String> retval = null;
        
        if( isFormatterActive()) {
            // virtual
            List<?> virtuals = getContract().getVirtualSupport().getQuantityHandler()
                    .listOptions( getContract(),
                        getContract().getDisplayContext(),
                        v);
            retval = new ArrayList<>( virtuals.size());

            // Only String entries from the virtual handler become options, and other types are
            // dropped.
            for( Object virt : virtuals) {
                if( virt instanceof String) {
                    retval.add( (String) virt);
                }
            }
            return retval;
        } else {
        
            final MarketRules rule = getMarketRules();
            // size is in units of contracts
            if( rule != null) {
                int stepsize = 0;
                
                Contract2 m = getContract();
                if( !Contract2.isUnresolved( m)) {
                    final QuantityRules cal = m.getQuantityRules();
                    stepsize = cal.getStepSize().intValue();
                
                    // At zero the step is raised to the minimum: step 1 with minimum 100 makes
                    // options step by 100.
                    if( v.intValue() == 0) {

                        // for zero value the step is at least the minimum quantity
                        final int minimumSize = cal.getMinimum( CalculationIntent.RENDER).intValue();
                        if( stepsize < minimumSize) {
                            stepsize = minimumSize;
                        }
                    }  
                    
                    // Crypto contracts with cash quantity use a digit ladder in cash mode. With
                    // the percent toggle they get cash options in steps of DEFAULT_STEP, capped by
                    // the cash limit. Otherwise they get quantity options.
                    if( m.supportsCashQuantity() && m.isCrypto()) {
                        if( CashQuantityRules.isCash( orderEntry)) {
                            return formatIntegers( rule.getLadderOptions( v.intValue(), 
                                    new DigitLadder( CashQuantityRules.DIGITS), 
                                     ClientContext.instance().getNumberSettings(), 
                                    false));
                        } else if( PercentToggle.find( getOrder(), true) != null) {
                            return formatIntegers( MarketRules.getCashOptions( 
                                    v.intValue(), 
                                    new PrecisionRule( DEFAULT_STEP.intValue()),
                                    CashQuantityRules.getCashLimit( orderEntry)));
                        }
                        // Takes the original value_, not the snapped v, so a fractional amount is
                        // kept.
                        return formatValues( rule.getQuantityOptions( value_, 
                                null,
                                ClientContext.instance().getNumberSettings(),
                                 getScale(),
                                 false));
                    }
                }
                
                // For an unresolved contract stepsize stays 0 here.
                return formatIntegers( rule.getSizeOptions( v.intValue(), 
                        new PrecisionRule( stepsize),
                        ClientContext.instance().getNumberSettings(),
                         getScale(),
                         false));
            }
        }
        
        // Without market rules, options step by one.
        return formatIntegers(  MarketRules.getDefaultOptions( v.intValue(), new PrecisionRule( 1), false));
    }

    /**
     * Order of precedence: the percent toggle returns DEFAULT_STEP (25) at once. Otherwise the
     * contract step size applies, the cash ladder step overrides it, and the market rules' size
     * increments are used while the step is still not positive. Scaling, virtual adjustment and
     * truncation follow in that order.
     */
    @Override
    public Quantity getStep( Quantity value_){
        Quantity step = Quantity.ZERO;

        // percent toggle steps by the default step
        if( PercentToggle.find( getOrder(), true) != null) {
            return DEFAULT_STEP;
        }

        final Contract2 m = getContract();

        boolean stepSizeUnresolved = Contract2.isUnresolved( m);
        // contracts stepped by stepsize
        if( !stepSizeUnresolved) {
            step = m.getQuantityRules().getStepSize();
        }

        // is cash 
        stepSizeUnresolved = CashQuantityRules.isCash( orderEntry);
        // cash stepping depends on the value
        if( stepSizeUnresolved) {
            step = Quantity.of( 
                    (long) new DigitLadder( CashQuantityRules.DIGITS).digitsUpTo( value_.intValue()));
        }

        // fall back on the market rules
        stepSizeUnresolved = Quantity.isPositive( step);
        // The flag now holds whether the step is positive, so the fallback runs only for a zero or
        // negative step.
        if( !stepSizeUnresolved) {
            final MarketRules rule = getMarketRules(); 
            if( rule == null) {
                step = Quantity.of( 1L);
            } else {
                double stepsize = rule.getSizeIncrements().getIncrement( value_.intValue());
                // Crypto contracts get crypto quantity precision. No contract means standard
                // quantity precision.
                JtsDecimal.Precision resolution = Contract2.isNull( m) 
                        ? JtsDecimal.Precision.QUANTITY 
                        : (m.isCrypto() ? JtsDecimal.Precision.QUANTITY_CRYPTO : JtsDecimal.Precision.QUANTITY);
                step = Quantity.of( stepsize, resolution);
             }
        } 
        
        step = step.applyScale( getScale());
        
        if( isFormatterActive()) {
            step = getContract().getVirtualSupport().getQuantityHandler().adjustStep( step);
        }
        
        // Only fractional models keep the step untruncated.
        return isFractional() ? step : step.truncate();
    }
    
    /**
     * With the percent toggle the value is returned unchanged. An off-increment value is rounded
     * to the nearest increment, but never below the minimum. An on-increment value below the
     * minimum becomes the minimum.
     */
    @Override
    public Quantity roundValue( Quantity quantity_, boolean reset_) {
        if( PercentToggle.find( getOrder(), true) != null) {
            return quantity_;
        }

        final Contract2 contract = getContract();
        // Without a contract the value is returned as is.
        if( contract != null) {
            QuantityRules cal = contract.getQuantityRules();
            if( !cal.matchesIncrement( quantity_, CalculationIntent.RENDER, getCheckContext())) {
                // round to the nearest increment, but not below the minimum
                final Quantity increment = cal.getIncrement( CalculationIntent.RENDER);
                // A remainder of exactly half rounds up. With increment 100, 149 gives 100 and 150
                // gives 200.
                Quantity q = quantity_.remainder( increment).compareTo( increment.divideBy( 2L)) == -1
                        ? quantity_.subtract( quantity_.remainder( increment)) 
                        : quantity_.add( increment.subtract( quantity_.remainder( increment)));
                if( q.isLessThan( cal.getMinimum( CalculationIntent.RENDER))){
                    q = cal.getMinimum( CalculationIntent.RENDER);
                }
                return q;
            }
            return !cal.meetsMinimum( quantity_, CalculationIntent.RENDER, getCheckContext())
                    ? cal.getMinimum( CalculationIntent.RENDER) 
                    : quantity_;
        }
        
        return quantity_;
    }
        
    @Override
    public String formatDefault( Quantity object_) {
        return formatValue( object_, false);
    }
    
    @Override
    public String formatValue( Quantity object_, boolean grouping_) {
        String s = StringUtils.EMPTY;
        if( object_ != null) {
            // Zero skips the virtual formatter and is formatted the normal way.
            if( isFormatterActive() && object_.intValue() != 0) {
                // use special formatting   
                return getInputFormatter().format( object_.intValue());
            }
            if( format != null) {
                // Grouped values of primary-filter contracts use the integer format, which drops
                // any fraction.
                if( grouping_ && !Contract2.isNull( getContract()) && getContract().getColumnFilter() == ColumnFilter.PRIMARY) {
                    return FormatConfig.INTEGER_FORMAT.format( object_.intValue());
                }
                boolean globallyApplySeparator = ClientContext.useThousandsSeparator();
                if( !globallyApplySeparator) {
                    // crypto quantities are formatted with their fraction
                    globallyApplySeparator = Contract2.isNull( getContract())
                            ? false 
                            : getContract().isCrypto();
                }
                // When true the decimal value is formatted, otherwise the long value. Crypto
                // contracts always take the decimal path.
                s = globallyApplySeparator
                        ? format.format( object_.toDecimal())
                        : format.format( object_.longValue());
            } else {
                // With no format the quantity's own string is used. A null quantity gives the
                // empty string.
                s = object_.toString();
            }
        }
        return s;
    }
    
    /**
     * Returns true if a custom formatter is being used otherwise false.
     * @return boolean
     */
    public boolean isFormatterActive() {
        return getInputFormatter() != null && getInputFormatter().getFilter().isFormatting();
    }

   /**
     * Returns true if InputFormatter is not null and has the filter.parse flag set to true otherwise false.
     * @return boolean
     */
    public boolean isParseable() {
        return getInputFormatter() != null &&  getInputFormatter().getFilter().isParsing();
    }

    @Override
    public String toDisplayString( Object object_) {
        // object_ must not be null.
        return object_.toString();
    }

    @Override
    public String formatDisplay( Quantity object_) {
        return formatValue( object_, false);
    }
   
    /**
     * Checks run in order: virtual format, parseable contract, missing format, blank text, plain
     * integer format, then unseparated text with the format as fallback. Blank text and validation
     * failures give null.
     */
    @Override
    public Quantity parseValue( String s_, boolean withGrouping_) throws ParseException {

        if( isFormatterActive()) {
            // parse virtual value
            try {
                return Quantity.of( (long) MarketRules.parseVirtual( s_, getContract(), withGrouping_));
            } catch ( ValidationException e) {
                // Virtual parse failures are reported before null is returned, while long-format
                // failures return null without a report.
                e.report();
                return null;
            }
        }

        if( isParseable() && getContract() != null) {
            // parse long contract value
            if( ClientContext.useLongQuantityFormat()) {
                try {
                    // Only the text before the first space is parsed, so trailing text after a
                    // space is ignored.
                    return MarketRules.parseLongQuantity( StringUtil.split( s_, " ")[ 0], getContract());
                } catch( ValidationException e) {
                    return null;
                }
            }
            return Quantity.of( (long) MarketRules.parseQuantity( StringUtil.split( s_, " ")[ 0], getContract()));
        } 
        
        if( format == null) {
            // parse vanilla contract value (case where format not set for contract)
            return Quantity.parse( s_);
        }

        if( StringUtils.isBlank( s_)) {
            return null;
        }
            
        // The format result is cut to an int, so any fraction is lost. ParseException is passed on
        // to the caller.
        if( !ClientContext.useThousandsSeparator() && !isFractional()) {
            // parse vanilla contract value against default format
            return Quantity.of( format.parse( s_).intValue());
        }
         
        // parse vanilla contract value with separator: attempt to parse unseparated
        // first and fall back on the format
        Quantity quantity = Quantity.parse( s_);
        // If the unseparated parse gives null, parsing falls through to the format.
        if( quantity != null) {
            return quantity;
        }

        // Double is needed for fractional types 
        return Quantity.of( format.parse( s_).doubleValue(), JtsDecimal.Precision.QUANTITY);
    }
    
    /**
     * Each value is formatted with grouping requested.
     */
    public List<String> formatIntegers( Vector<Integer> values_) {
        List<String> retval = new ArrayList<>( values_.size());
        for( Integer val : values_) {
            retval.add( formatValue( Quantity.of( (long) val.intValue()), true));
        }
        return retval;
    }
    
    public List<String> formatValues( Vector<Quantity> values_) {
        List<String> retval = new ArrayList<>( values_.size());
        for( Quantity val : values_) {
            retval.add( formatValue( val, true));
        }
        return retval;
    }
    
    @Override
    public boolean isValidValue( Quantity value_) {
        // a value is valid when it matches the quantity increment and meets the minimum

        Contract2 mod = getContract();
        // With the percent toggle any value is valid, as it is without a contract or value.
        if( PercentToggle.find( getOrder(), true) != null) {
            return true;
        }

        if( mod == null || value_ == null) {
            return true;
        }

        QuantityRules cal = mod.getQuantityRules();

        // A value must both match the increment and meet the minimum.
        if( !cal.matchesIncrement( value_, CalculationIntent.RENDER, getCheckContext())) {
            return false;
        }
        
        boolean valid = cal.meetsMinimum( value_, CalculationIntent.RENDER, getCheckContext());
        if( !valid) {
            return false;
        }

        return true;
    }

    /**
     * Quantity order entry value is either the previous value or the nearest atomic tick multiple below the quantity
     */
    public static Quantity resolveStep( Quantity q_, Quantity step_) {

        // Returns q_ unchanged when it is null, already a multiple, at most one, or when the
        // truncated step is zero.
        Quantity retval = q_;

        // step_ must not be null.
        if( q_ != null && !step_.isZero()) {
            Quantity remainder = q_.remainder( step_);
            if( !remainder.equals( Quantity.ZERO)) {
                Quantity min = step_.truncate();
                if( !min.isZero()) {
                    // only quantities above one are reduced
                    if( q_.compareTo( Quantity.ONE) == 1) {
                        // Rounds down to a whole multiple: q 130 with step 25 gives 5.2, which is
                        // cut to 5 and gives 125.
                        retval = q_.divide( min).truncate().multiply( min);
                    } 
                }
            }
        }

        return retval;
    }
}
