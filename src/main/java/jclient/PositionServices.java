package jclient;

import jalrotor.def.AccountSpec;

/** Services around the session's positions: which position rows the user may not see values of. */
public class PositionServices {

    private final RestrictionChecker restrictionChecker = new RestrictionChecker();

    public RestrictionChecker getRestrictionChecker() {
        return restrictionChecker;
    }

    /** Position rows of accounts the user is restricted from show no values. */
    public static class RestrictionChecker {
        public boolean isRestricted( TableRow row) {
            if ( row == null || row.getAccount() == null || row.getAccount().isEmpty()) {
                return false;
            }
            return AccountSpec.isRestricted( row.getAccountSpec());
        }
    }
}
