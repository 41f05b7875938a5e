/*
 * Quantity spinner model that runs its options, step, labels and parsing through the contract's
 * face-value support rather than the plain quantity rules. Options are the face-value labels
 * around the current value. The step is the inherited step passed through adjustStep. Text is
 * converted to and from face-value labels in integer units.
 */
package veldaren.spinner;

import java.util.ArrayList;
import java.util.List;

import feature.market.FaceValueLabels;

import jclient.Contract2;
import jclient.Order;
import jutils.Quantity;

public class IntegerQuantitySpinnerModel extends QuantitySpinnerModel {
    
    public IntegerQuantitySpinnerModel( Order builder_) {
        super( builder_);
    }

    public IntegerQuantitySpinnerModel( Contract2 builder_) {
        super( builder_);
    }

    @Override
    public List<String> getOptions( Quantity value_) {
        // unset value starts the options at zero
        int value = value_.intValue() != Integer.MAX_VALUE ? value_.intValue() : 0;
        
        List<?> virtuals = getContract().getFaceValueSupport().listLabels( getContract(),
                getContract().getDisplayContext(), 
                getContract().getFaceValueSupport().toFaceValue( (double) value));
        List<String> retval = new ArrayList<String>( virtuals.size());
        
        // Only String entries are kept; any other object that listLabels returns is dropped.
        for( Object virt : virtuals) {
            if( virt instanceof String) {
                retval.add( (String)virt);
            }
        }
        
        return retval;
    }

    @Override
    public Quantity getStep( Quantity value_){
        return getContract().getFaceValueSupport().adjustStep( super.getStep( value_));
    }

    @Override
    public String formatDefault( Quantity object_) {
        // Only the integer part of the quantity is formatted, since intValue is passed.
        return FaceValueLabels.format( getContract().getFaceValueSupport().getUnit(), object_.intValue(), getContract().getFormatSettings());
    }
    
    @Override
    public Quantity parseValue( String str_, boolean withGrouping_) {
        // The text has to be a face-value label, because parsing goes through createFromLabel
        // before the result is wrapped as a long quantity.
        return Quantity.of( (long) FaceValueLabels.createFromLabel( str_).getValue());
    }
}
