package veldaren.contract;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jclient.Contract2;
import jcolumn.ColumnSelection;
import veldaren.AbstractComboEditor;

/**
 * Editor of a contract combo box: a label with the chosen contract, a text field to type a
 * symbol into and a button that clears the contract.
 */
public class ContractEditor extends AbstractComboEditor {

    private static final long serialVersionUID = 1L;

    private final ContractComboEditor host;
    private final ColumnSelection selection;
    private final JLabel label = new JLabel();
    private final JTextField field = new JTextField();
    private final JButton deleteButton = new JButton("x");
    private Contract2 contract = Contract2.EMPTY;

    public ContractEditor(ContractComboEditor host, ColumnSelection selection) {
        super(host);
        this.host = host;
        this.selection = selection;
        deleteButton.setFocusable(false);
        deleteButton.addActionListener(e -> onDeleteClicked());
        add(label, BorderLayout.CENTER);
        if (v()) {
            add(deleteButton, BorderLayout.EAST);
        }
    }

    public ContractComboEditor getHost() {
        return host;
    }

    public ColumnSelection getSelection() {
        return selection;
    }

    /** Whether the editor offers the button that clears the contract. */
    public boolean v() {
        return false;
    }

    /** The label with the contract. */
    protected JLabel b() {
        return label;
    }

    /** The button that clears the contract. */
    protected JButton f() {
        return deleteButton;
    }

    /** The contract shown. */
    protected Contract2 j() {
        return contract;
    }

    /** Shows the contract and gives it to the combo box. */
    protected void a(Contract2 contract) {
        this.contract = contract == null ? Contract2.EMPTY : contract;
        label.setText(Contract2.isEmpty(this.contract) ? "" : this.contract.getDisplayName());
        host.setContract(this.contract);
        o();
    }

    /** Whether a symbol is being typed. */
    protected boolean u() {
        return field.getParent() == this;
    }

    /** Whether the label is shown: only while no symbol is being typed. */
    protected boolean k() {
        return !u();
    }

    /** Shows the contract again, as after an edit was dropped. */
    public void y() {
        if (u()) {
            remove(field);
            add(label, BorderLayout.CENTER);
        }
        a(j());
    }

    /** Adapts the width by diff pixels, keeping the height. */
    protected void b(int diff) {
        Dimension d = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(0, d.width + diff), d.height));
        o();
    }

    /** Clears the contract. */
    protected void onDeleteClicked() {
        a(Contract2.EMPTY);
    }

    /** Lays the editor out again. */
    protected void o() {
        label.setVisible(k());
        revalidate();
        repaint();
    }

    @Override
    public void a(Font font) {
        super.a(font);
        label.setFont(font);
        field.setFont(font);
        deleteButton.setFont(font);
    }
}
