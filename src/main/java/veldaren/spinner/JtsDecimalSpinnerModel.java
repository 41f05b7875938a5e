package veldaren.spinner;

import javax.swing.AbstractSpinnerModel;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SpinnerModel over Quantity values with optional boundaries and step.
 */
public class JtsDecimalSpinnerModel extends AbstractSpinnerModel {
    
    private static final Logger LOG = LogManager.getLogger( JtsDecimalSpinnerModel.class);

    public static final String EMPTY = "";

    private Quantity value;
    private boolean nonNumeric;

    // optional boundaries (can be null)
    private Quantity maximum;
    /**
     * The minimum defaults to zero, so clamp keeps values non-negative unless the minimum is set
     * to null.
     */
    private Quantity minimum = Quantity.ZERO;
    
    // optional stepsize (can be null)
    private Quantity step;
    
    // numerical base
    private Quantity base = Quantity.ZERO;

    /* Getters */
    
    public boolean isNonNumeric() { return nonNumeric;  }

    public Quantity getBase() {      return base;  }
    
    public Quantity getMaximum() { return maximum;  }

    public Quantity getMinimum() { return minimum;  }
    
    public Quantity getStep() { return step;  }
    
    @Override
    public Quantity getValue() { return value;  }
    
    /* Setters */
    
    public void setNonNumeric( boolean nonNumeric_) {  this.nonNumeric = nonNumeric_; }
    
    public void setBase( Quantity base_) {  this.base = base_; }
    
    public void setMaximum( Quantity maximum_) { maximum = maximum_; }

    public void setMinimum( Quantity minimum_) { minimum = minimum_; }

    /** The minimum as an exact decimal, fractions kept. */
    public void setMinimum( java.math.BigDecimal minimum_) { minimum = minimum_ == null ? null : Quantity.of( minimum_); }

    public void setStep( Quantity step_) { step = step_; }

    
    /* Start AbstractSpinnerModel overrides */
    
    @Override
    public void setValue( Object value_) {
        // Any value that is not a Quantity throws ClassCastException.
        setValueImpl( (Quantity)value_);
    }
    
    /**
     * Stores the value and notifies listeners when it changed.
     * @param value_
     */
    private void setValueImpl( Quantity value_) {
        Quantity oldValue = value;
        value = value_;
        // The new value is stored even when equal, and listeners are notified only on a change.
        if( StringUtils.equals( value_, oldValue)) return;
        if( LOG.isTraceEnabled()) LOG.trace("JtsDecimalSpinnerModel.setValueImpl() : oldValue={}, value={}, nonNumeric={}",
                oldValue, value_, value);
        
        fireStateChanged();
        //fire listener twice for value change
        fireStateChanged();
    }

    /**
     * To clear the current value of the spinner and the underlying model.
     */
    public void reset() {
        setValueImpl( null);
    }
    
    @Override
    public Quantity getNextValue() {
        // A null value or null step returns the current value. Results are not bounded, so clamp
        // applies the limits.
        if( value == null || step == null) {
            return value;
        } else if( !step.isZero()) {
            return value.add( step);
        }
        
        return value;
    }

    @Override
    public Quantity getPreviousValue() {
        if( value == null || step == null) {
            return value;
        } else if( !step.isZero()) {
            return value.subtract( step);
        }
        
        return value;
    }
    
    /**
     * Converts a quantity to a quantity within the constraints of the model.
     * @param quantity_
     * @return constrained quantity
     */
    public Quantity clamp( Quantity quantity_) {
        // The maximum is applied before the minimum, so the minimum wins when they conflict. With
        // maximum 10 and minimum 20, 15 becomes 10 and then 20.
        if( quantity_ == null) return quantity_;
        
        if( maximum != null && maximum.compareTo( quantity_) == -1) quantity_ = maximum;
        if( minimum != null && minimum.compareTo( quantity_) ==  1) quantity_ = minimum;
        
        return quantity_;
    }
}
