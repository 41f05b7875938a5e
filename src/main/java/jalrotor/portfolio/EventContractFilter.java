/*
 * Accepts every security-type category except Event_Contract, which passes only when the
 * constructor flag is true.
 */
package jalrotor.portfolio;

import jutils.Filter2;

final class EventContractFilter implements Filter2< SecTypeCategory > {
    final boolean includeEventContracts;

    EventContractFilter( boolean includeEventContracts ) {
        this.includeEventContracts = includeEventContracts;
    }

    @Override
    public boolean accepts( SecTypeCategory rec ) {
        boolean result;
        int[] executable = PortfolioPosition.getGuard();
        // For example, with includeEventContracts false, Event_Contract is rejected while ALL is
        // still accepted.
        if ( rec == SecTypeCategory.Event_Contract ) {
            result = includeEventContracts;
            if ( executable != null )
                return result;
            if ( !result )
                result = false;
            else
                result = true;
        } else
            result = true;
        return result;
    }
}
