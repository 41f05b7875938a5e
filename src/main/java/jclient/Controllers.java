package jclient;

import feature.company.ratios.FundamentalsDetailsController;

/** The session's window controllers: each opens and keeps one kind of details window. */
public class Controllers {

    private final ClientContext context;
    private FundamentalsDetailsController fundamentalsDetails;

    public Controllers( ClientContext context) {
        this.context = context;
    }

    /** Opens the fundamental ratios of a row's company. */
    public synchronized FundamentalsDetailsController fundamentalsDetails() {
        if ( fundamentalsDetails == null) {
            fundamentalsDetails = new FundamentalsDetailsController( context);
        }
        return fundamentalsDetails;
    }
}
