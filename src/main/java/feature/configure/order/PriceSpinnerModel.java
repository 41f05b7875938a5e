/*
 * Reference-price spinner model with a 0.01 step and cent tick rules. It also handles a marker
 * value: the text UpToMid parses to CompeteAgainstBestOffset.UP_TO_MID, and that value formats
 * back to UpToMid.
 */
package feature.configure.order;

import norrivio.attribs.CompeteAgainstBestOffset;

import java.text.ParseException;
import java.util.List;

import javax.swing.JComponent;

import jclient.Contract2;

import talnozo.MarketRules;

import veldaren.spinner.ReferencePriceSpinnerModel;

import jutils.StringUtils;

final class PriceSpinnerModel extends ReferencePriceSpinnerModel {
    PriceSpinnerModel( Contract2 contract, JComponent component, boolean optional) {
        super( contract, component, optional);
    }

    @Override
    public Number getStep( Number value) {
        return Double.valueOf( 0.01d);
    }
   
    @Override
    public MarketRules getMarketRules() {
        return MarketRules.CENT_TICKS;
    }

    @Override
    public Number parseValue( String text, boolean nullAllowed) throws ParseException {
        // Text that does not match UpToMid goes to the parent parser.
        if (!StringUtils.matches( text, "UpToMid")) {
            return super.parseValue( text, nullAllowed);
        }
        return CompeteAgainstBestOffset.UP_TO_MID;
    }

    @Override
    public String formatDefault( Number value) {
        // The comparison is on doubles, so any number equal to UP_TO_MID formats as the marker
        // text.
        if (value.doubleValue() != CompeteAgainstBestOffset.UP_TO_MID.doubleValue()) {
            return super.formatDefault( value);
        }
        return "UpToMid";
    }

    @Override
    public List< String> getOptions( Number value) {
        // For UP_TO_MID, the options are built as if the value were 0.
        if (value.doubleValue() == CompeteAgainstBestOffset.UP_TO_MID.doubleValue()) {
            return super.getOptions( Integer.valueOf( 0));
        }
        return super.getOptions( value);
    }
}
