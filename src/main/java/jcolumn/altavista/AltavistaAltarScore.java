/*
 * Adds a score column that takes its value from the equity fields' score data. It turns the
 * numeric score into a tooltip naming one of five verdict bands.
 */
package jcolumn.altavista;

import java.awt.event.MouseEvent;

import feature.altavista.AltavistaEquityFields;

import jclient.OrderRow;

import trader.common.tag.Tags;

/**
 * Human-readable aggregation of scores from AltaVista-ETF
 * 
 */
public class AltavistaAltarScore extends AltavistaETFEquityColumn {

    public AltavistaAltarScore() {
        super( 6044, 4013, Tags.ALTAR_TITLE, Tags.ALTAR_METRIC, Tags.ALTAR_TOOLTIP);
    }
    

    @Override
    protected AltavistaData scoreForEquity(AltavistaEquityFields __altaVistaData) {
        return __altaVistaData.getScoreData();
    }

    
    // tooltip is a description of the verdict for the score value
    @Override
    public String getToolTipText(jtable.basic.CellContext __context, java.lang.Object __dataItem, MouseEvent __mouseEvent) {
        // Double.MAX_VALUE means no score and gives no tooltip, as does a score that is not a
        // Double. Otherwise the band is the first limit the value falls below. So 2.9 gives band
        // 1, 6.0 gives band 3, and 11.0 or more gives band 5. The tooltip is the cell's shown
        // value followed by that band's tag text.
        Comparable comp = getScoreValue( (OrderRow)__dataItem );
        if( comp instanceof Double) {
            double val = ((Double)comp).doubleValue();
            if( val == Double.MAX_VALUE) {
                return null;
            } else if( val < SCORE_LIMIT_1 ) {
                return extractValue( (OrderRow)__dataItem) + Tags.ALTAR_SCORE_1.getValue();
            } else if( val < SCORE_LIMIT_2 ) {
                return extractValue( (OrderRow)__dataItem) + Tags.ALTAR_SCORE_2.getValue();
            } else if( val < SCORE_LIMIT_3 ) {
                return extractValue( (OrderRow)__dataItem) + Tags.ALTAR_SCORE_3.getValue();
            } else if( val < SCORE_LIMIT_4 ) {
                return extractValue( (OrderRow)__dataItem) + Tags.ALTAR_SCORE_4.getValue();
            } else {
                return extractValue( (OrderRow)__dataItem) + Tags.ALTAR_SCORE_5.getValue();
            }
        }
        return null;
    }

    /**
     * Exclusive upper bounds of bands 1 to 4; each band starts where the previous one ends.
     */
    private static final double SCORE_LIMIT_1 = 3.0;
    private static final double SCORE_LIMIT_2 = 6.0;
    private static final double SCORE_LIMIT_3 = 8.0;
    private static final double SCORE_LIMIT_4 = 11.0;
    

}
