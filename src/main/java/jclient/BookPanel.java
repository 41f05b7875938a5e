package jclient;

import java.awt.BorderLayout;
import java.util.function.Predicate;

import javax.swing.JPanel;

/**
 * The content panel of a book window. It shows books of the contracts its filter accepts; a book
 * window drops the panel when it switches to a contract the panel cannot show.
 */
public class BookPanel extends JPanel {

    private final Predicate<Contract2> filter;
    private Contract2 contract = Contract2.EMPTY;

    /** A panel for every defined contract. */
    public BookPanel() {
        this(c -> true);
    }

    public BookPanel(Predicate<Contract2> filter) {
        super(new BorderLayout());
        this.filter = filter;
    }

    /** Whether the panel can show the contract's book: a defined contract its filter accepts. */
    public boolean accepts(Contract2 contract) {
        return !Contract2.isEmpty(contract) && filter.test(contract);
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Shows the contract's book; a contract the panel does not accept is refused. */
    public boolean setContract(Contract2 contract) {
        if (!accepts(contract)) {
            return false;
        }
        this.contract = contract;
        revalidate();
        repaint();
        return true;
    }
}
