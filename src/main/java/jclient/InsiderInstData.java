package jclient;

import java.text.DecimalFormat;

/**
 * Who holds a company's shares: the part insiders own and the part institutions hold, in percent
 * and in shares. Double.MAX_VALUE and Long.MAX_VALUE mark a value that was not sent.
 */
public final class InsiderInstData {

    private final double insiderPercentOwned;
    private final long insiderSharesOwned;
    private final double institutionPercentHeld;
    private final long institutionSharesHeld;

    public InsiderInstData( double insiderPercentOwned, long insiderSharesOwned,
                            double institutionPercentHeld, long institutionSharesHeld) {
        this.insiderPercentOwned = insiderPercentOwned;
        this.insiderSharesOwned = insiderSharesOwned;
        this.institutionPercentHeld = institutionPercentHeld;
        this.institutionSharesHeld = institutionSharesHeld;
    }

    /** A percent and a share count are both set, and the percent is not negative. */
    public static boolean isValid( double percent, long shares) {
        return percent != Double.MAX_VALUE && !Double.isNaN( percent) && percent >= 0 && shares != Long.MAX_VALUE;
    }

    public double getInsiderPercentOwned() { return insiderPercentOwned; }
    public long getInsiderSharesOwned() { return insiderSharesOwned; }
    public double getInstitutionPercentHeld() { return institutionPercentHeld; }
    public long getInstitutionSharesHeld() { return institutionSharesHeld; }

    /**
     * All shares of the company, as implied by a part and its percent (insiders first, else
     * institutions); Long.MAX_VALUE when neither part gives a positive percent.
     */
    public long getSharesOutstanding() {
        if ( isValid( insiderPercentOwned, insiderSharesOwned) && insiderPercentOwned > 0) {
            return Math.round( insiderSharesOwned * 100.0 / insiderPercentOwned);
        }
        if ( isValid( institutionPercentHeld, institutionSharesHeld) && institutionPercentHeld > 0) {
            return Math.round( institutionSharesHeld * 100.0 / institutionPercentHeld);
        }
        return Long.MAX_VALUE;
    }

    /** The insiders' part as shown in a tooltip, or null when it was not sent. */
    public String getInsiderToolTip() {
        return tip( insiderPercentOwned, insiderSharesOwned);
    }

    /** The institutions' part as shown in a tooltip, or null when it was not sent. */
    public String getInstitutionToolTip() {
        return tip( institutionPercentHeld, institutionSharesHeld);
    }

    private static String tip( double percent, long shares) {
        if ( !isValid( percent, shares)) {
            return null;
        }
        return new DecimalFormat( "0.00").format( percent) + "% (" + new DecimalFormat( "#,##0").format( shares) + ")";
    }
}
