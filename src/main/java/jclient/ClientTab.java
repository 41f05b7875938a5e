package jclient;

import java.util.List;

import belvalio.AbstractContent;

import trader.tab.Tab;

/**
 * A tab of the client whose pages list rows of contracts; refreshed when the data of a contract it
 * shows changes.
 */
public abstract class ClientTab extends Tab {

    /** The rows a client tab shows, looked up by contract. */
    public interface Rows {

        /** The rows of the contract; empty when the tab shows none. */
        List<?> rowsFor(Contract2 contract);
    }

    protected ClientTab(AbstractContent content) {
        super(content);
    }

    /** The rows of the tab. */
    public abstract Rows model();

    /** Lays the tab out again and repaints it, so its rows show the current data. */
    public void refresh() {
        revalidate();
        repaint();
    }
}
