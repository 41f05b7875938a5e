package jclient;

import javax.swing.SwingUtilities;

import jsecdef.SecdefResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes the contract a user picked from a security definition lookup into the cell being edited:
 * first the edited value is applied to the row, then the input is passed on as user input. Both
 * steps run on the event thread.
 */
public abstract class SecdefSelectionHandler implements SecdefCallback {
    private static final Logger log = LogManager.getLogger( SecdefSelectionHandler.class);

    protected SecdefSelectionHandler() {
    }

    @Override
    public void process( SecdefResponse response) {
        if ( response == null || response.isFailed()) {
            failed( "no contract was selected");
            return;
        }
        if ( SwingUtilities.isEventDispatchThread()) {
            select( response);
        } else {
            SwingUtilities.invokeLater( () -> select( response));
        }
    }

    @Override
    public void failed( String reason) {
        log.warn( "contract selection failed: {}", reason);
    }

    private void select( SecdefResponse response) {
        applyEditedValue( response);
        applyUserInput( response);
    }

    /** Applies the selected contract to the row being edited. */
    protected abstract void applyEditedValue( SecdefResponse selected);

    /** Passes the selection on as the user's input. */
    protected abstract void applyUserInput( SecdefResponse selected);
}
