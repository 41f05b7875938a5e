/*
 * Base for greek columns in the combo table. getCellText routes each contract by kind: combos
 * through formatComboGreek, options through formatGreek with a formatter resolved from the
 * keep-alive preference, and other derivatives to getOtherText. Anything else gets an empty
 * string. Subclasses supply formatGreek. The columns sit in the greeks group, are optional, and
 * can switch to a fixed width.
 */
package trader.option.combo;

import java.awt.FontMetrics;

import feature.market.PriceDepth;

import ia.GreeksComponent;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;

abstract  class GreeksPriceColumn extends PriceColumn  implements GreeksComponent{

	abstract String formatGreek(GreekFormatter formatter, TopView topview);

	String formatComboGreek(Contract2 contract, TopView topview, PriceDisplay priceDisplay) {
		return formatPrice(contract, topview, priceDisplay);
	}

	/** The combo's greek as the price display shows it; columns override this or formatComboGreek. */
	String formatPrice(Contract2 contract, TopView topview, PriceDisplay priceDisplay) {
		return formatComboGreek(contract, topview, priceDisplay);
	}

	@Override
	String formatPrice(Contract2 contract, PriceDepth depth) {
		// Depth-based formatting ignores the depth and uses the same contract-kind dispatch as the
		// cell text.
		return getCellText(contract, depth);
	}

	@Override
	public jcolumn.ColumnCategory getColumnGroup(){
		return OptionComboLayout.GREEKS_GROUP;
	}
	
	@Override
	public boolean isRequired(){
		return false;
	}
	
	public GreeksPriceColumn(int code){
		super(code);
	}        
     
	String getOptionText(Contract2 contract) {
        // Resolves the preference on every call instead of caching it, so the formatter follows
        // the current preference.
        KeepAlivePreference m_preference = KeepAlivePreference.resolve(this);
        GreekFormatter formatter = contract.getGreeks().getFormatter(m_preference);
        TopView topview = getTopView(contract);
        return formatGreek(formatter, topview);
    }

    String getComboText(Contract2 contract) {
        return formatComboGreek(contract, getTopView(contract), getPriceModel().getOptionModel().getPriceDisplay());
    }

    @Override
	String getCellText(Contract2 contract,PriceDepth depth ){
		String result  = "";
		
		// Order matters: the empty check comes first and leaves the result empty, and combo is
		// tested before option, so a combo never reaches the option formatter.
		if( Contract2.isEmpty(contract) ){
		} else if( contract.isCombo() ){
			result = getComboText( contract );
		} else if( contract.isOption()){
			result = getOptionText( contract);
		} else if( contract.isDerivative() ){
			result = getOtherText(contract);
		}
		
		return result;
	}
	
	
	String getOtherText( Contract2 contract ){
		return "";
	}      

    @Override
    void updateWidth( ComboContext context, FontMetrics metrics) {
    	// A null context falls back to the superclass sizing. With a fixed greeks width the column
    	// is exactly as wide as the sample text "-0.0001", whatever the header or values.
    	if( context == null ){
    		super.updateWidth(context, metrics);
    	} else if( context.isFixedGreeksWidth() ){
    		m_width = metrics.stringWidth("-0.0001");
    	} else {
    		super.updateWidth(context, metrics);
    	}
    }
	

    /** The time value of an option leg; its greek text by default. */
    String formatTimeValue(Contract2 contract) {
        return getOptionText(contract);
    }
}
