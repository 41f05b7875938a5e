/*
 * Screens contracts and queues a DeltaJob for those that qualify on the client context's execute.
 * A non-combo qualifies only when it is single-leg. A combo qualifies when all its legs share one
 * symbol, are in USD and use the very same active filter instance. Anything else logs a warning
 * and is dropped. submitPaced is submit fixed to the PACED mode.
 */
package jalrorio.dn;

import jclient.ClientContext;
import jclient.Contract2;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.ColumnFilter;

import jutils.StringUtils;

import optionmodel.EquityOptionModel$CalculationMode;

/** Dispatches delta calculations for applicable contracts */
public class DeltaGate {
    private static final ClientContext client() {
        return ClientContext.getInstance();
    }

    public static boolean isReady() {
        return client().isConnected();
    }

    /** Only works for USD combinations of one symbol whose legs share one active filter */
    private static boolean isApplicable( Contract2 source) {
        if( source == null) return false;
        if( !source.isCombo()) return source.isSingleLeg();
        ComboDefinition combo = source.getCombo();
        String symbol = null;
        ColumnFilter filter = null;
        for( int index = 0; index < combo.size(); index++) {
            ComboLeg leg = combo.getLeg( index);
            // The first leg sets the symbol that every later leg must match.
            if( symbol == null) symbol = leg.getSymbol();
            else if( !StringUtils.isSame( symbol, leg.getSymbol())) return false;
            if( !"USD".equals( leg.getCurrency())) return false;
            if( !leg.getFilter().isActive()) return false;
            // Filters are compared by identity, so equal but distinct filter objects fail the
            // check.
            if( filter == null) filter = leg.getFilter();
            else if( filter != leg.getFilter()) return false;
        }
        // A combo with no legs passes, since the loop never runs.
        return true;
    }

    public void submitPaced( Contract2 source, CalculationListener context) {
        submit( source, EquityOptionModel$CalculationMode.PACED, context);
    }

    public void submit( Contract2 source, EquityOptionModel$CalculationMode mode,
                        CalculationListener context) {
        if( !isApplicable( source)) {
            StringUtils.warn( "Delta calculation not applicable for:" + context);
            return;
        }
        // The job carries this gate as owner along with the source, mode and listener.
        client().execute( new DeltaJob( this, source, mode, context));
    }
}
