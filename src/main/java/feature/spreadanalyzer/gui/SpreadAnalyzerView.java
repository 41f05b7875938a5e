package feature.spreadanalyzer.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

/**
 * The view of a spread analyzer window: the contract whose spreads it analyses, named at its top.
 */
public class SpreadAnalyzerView extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel title = new JLabel();
    private transient Contract2 contract = Contract2.EMPTY;

    public SpreadAnalyzerView() {
        super(new BorderLayout());
        add(title, BorderLayout.NORTH);
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Shows the contract. */
    public void setContract(Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
        title.setText(this.contract.isEmpty() ? "" : this.contract.getDescription());
        revalidate();
        repaint();
    }
}
