package jclient;

/**
 * Which panes an instrument state's update is for: those following the state's contract, while
 * the view the state shows may be displayed.
 */
public class StatePermissions {

    private final InstrumentState state;

    public StatePermissions( InstrumentState state) {
        this.state = state;
    }

    /** Whether the update may go to a pane that follows the contract with the key. */
    public boolean allows( String symbolKey) {
        if ( symbolKey == null || !symbolKey.equals( state.getContract().getKey())) {
            return false;
        }
        for ( TopView view : TopView.values()) {
            if ( state.isOf( view)) {
                return state.isPermitted( view);
            }
        }
        return true;
    }
}
