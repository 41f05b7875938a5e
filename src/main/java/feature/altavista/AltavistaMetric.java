/*
 * Holds one metric's values for periods -1, 0 and 1, each an AltavistaValue built from the tick
 * text and data type. AltavistaFyTicks calls setFromTick, which routes to the slot named by the
 * tick's non-letter suffix and throws CellValueCalculator for any other suffix.
 */
package feature.altavista;

import jcolumn.altavista.AltavistaDataType;
import jcolumn.altavista.AltavistaValue;

import jutils.StringUtils;

import trader.common.CellValueCalculator;

public class AltavistaMetric {

    /**
     * Used only for its removeLetters helper when choosing a slot.
     */
    final AltavistaFyTicks owner;

    /**
     * Each slot stays null until a tick for that period is parsed, so the getters can return null.
     */
    private AltavistaValue minusOneValue;
    private AltavistaValue zeroValue;
    private AltavistaValue oneValue;
    
	public AltavistaValue getMinusOneValue() { return minusOneValue; }
	public AltavistaValue getZeroValue()     { return zeroValue; }
	public AltavistaValue getOneValue()      { return oneValue; }

    AltavistaMetric( AltavistaFyTicks owner) {
        this.owner = owner;
    }
    
	private void setValue( String tickName, String tickValue, AltavistaDataType dataType) throws CellValueCalculator {
		if( StringUtils.isEqual( owner.removeLetters( tickName), AltavistaFyTicks.MINUS_ONE)) {
			minusOneValue = new AltavistaValue( tickValue, dataType);
		} else if( StringUtils.isEqual( owner.removeLetters( tickName), AltavistaFyTicks.ZERO)) {
			zeroValue = new AltavistaValue( tickValue, dataType);
		} else if( StringUtils.isEqual( owner.removeLetters( tickName), AltavistaFyTicks.ONE)) {
			oneValue = new AltavistaValue( tickValue, dataType);
		} else {
			// Thrown before any assignment, so no slot changes; the owner's per-entry catch logs
			// it.
			throw new CellValueCalculator( "Invalid Altavista FY tick format: " + tickName + "=" + tickValue);
		}
	}
	
	/**
	 * Package-level entry point used by AltavistaFyTicks; it forwards to the private setValue.
	 */
	static void setFromTick( AltavistaMetric metric, String tickName, String tickValue, AltavistaDataType dataType) throws CellValueCalculator {
		metric.setValue( tickName, tickValue, dataType);
	}

}
