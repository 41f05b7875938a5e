package trader.quotedetails;

/**
 * What a quote details table keeps about the tear sheet of its contract: the panel it shows in.
 */
public class TearsheetDetails {

    private final TearsheetPanel panel = new TearsheetPanel();

    public TearsheetPanel getPanel() {
        return panel;
    }
}
