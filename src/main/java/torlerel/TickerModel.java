package torlerel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

import trader.common.tag.Tags;

/**
 * How the session names contracts as tickers: the labels users gave contracts, by conid, and the
 * contract's short name otherwise. Texts of contracts whose market is blocked carry a note.
 */
public class TickerModel {

    private final Map<Integer, String> labels = new ConcurrentHashMap<>();

    /** Names the contract's ticker; an empty label drops the name. */
    public void setLabel(Contract2 contract, String label) {
        if (contract == null) {
            return;
        }
        if (label == null || label.isEmpty()) {
            labels.remove(contract.getConid());
        } else {
            labels.put(contract.getConid(), label);
        }
    }

    /** The ticker of the contract: the label given to it, else its short name. */
    public String getLabel(Contract2 contract) {
        if (contract == null) {
            return "";
        }
        String label = labels.get(contract.getConid());
        return label != null ? label : contract.getShortName();
    }

    /** The text with the note that the contract's market is blocked; the note alone for no text. */
    public static String decorate(Contract2 contract, String text) {
        String note = Tags.BLOCKED_TIP.text();
        if (contract == null || !contract.isMarketBlocked()) {
            return text;
        }
        return text == null || text.isEmpty() ? note : text + "\n" + note;
    }
}
