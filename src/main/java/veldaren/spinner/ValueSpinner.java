package veldaren.spinner;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.Document;

import jclient.Contract2;

/**
 * A field for a price or size a spinner edits: it knows the contract whose rules format its
 * value, whether the user changed it, and whether it takes input.
 */
public class ValueSpinner extends JTextField {
    private final Color defaultBackground;
    private boolean modified;
    private Contract2 contract = Contract2.EMPTY;

    public ValueSpinner() {
        this(0);
    }

    public ValueSpinner(int columns) {
        super(columns);
        Color bg = UIManager.getColor("TextField.background");
        defaultBackground = bg != null ? bg : getBackground();
        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                modified = true;
            }
        });
    }

    /** The background the field had before any error colour. */
    public Color getDefaultBackground() {
        return defaultBackground;
    }

    /** The document of the field's text. */
    public Document getTextDocument() {
        return getDocument();
    }

    /** Whether the user changed the value since it was last set. */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getTextValue() {
        String t = getText();
        return t == null ? "" : t.trim();
    }

    public void setTextValue(String text) {
        setText(text == null ? "" : text);
    }

    /** Shows the value as the contract's prices are shown; empty for no value. */
    public void setValue(double value) {
        if (Double.isNaN(value) || value == Double.MAX_VALUE) {
            setText("");
        } else if (!Contract2.isEmpty(contract) && contract.getPriceRule() != null) {
            setText(contract.getPriceRule().format(value, contract));
        } else {
            setText(Double.toString(value));
        }
    }

    /** The contract whose rules format the value. */
    public void setContract(Contract2 contract) {
        this.contract = contract == null ? Contract2.EMPTY : contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Lets the user type into the field, or not. */
    public void setInputEnabled(boolean enabled) {
        setEditable(enabled);
        setEnabled(enabled);
    }

    /** Colours the field's background, e.g. to mark an invalid value. */
    public void setFieldBackground(Color color) {
        setBackground(color != null ? color : defaultBackground);
    }
}
