package scanner.defaulttickers;

import jclient.Contract2;

/**
 * One section of the main screen's default tickers: its title (empty for none) and its contracts.
 */
class TickerArrayHolder {

    private final String title;
    private final Contract2[] contracts;

    TickerArrayHolder(Contract2[] contracts) {
        this("", contracts);
    }

    TickerArrayHolder(String title, Contract2[] contracts) {
        this.title = title == null ? "" : title;
        this.contracts = contracts == null ? new Contract2[0] : contracts.clone();
    }

    public String getTitle() {
        return title;
    }

    /** A copy of the section's contracts. */
    public Contract2[] getContracts() {
        return contracts.clone();
    }

    public int size() {
        return contracts.length;
    }

    public boolean isEmpty() {
        return contracts.length == 0;
    }
}
