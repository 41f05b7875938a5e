package twslaunch.jclient;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The fields of a modern login form, in rows of label, field and extra component. The login
 * fields come first ({@link #addFields}), then the options ({@link #addOptionFields}); subclasses
 * add their own rows around those. The rows are built again when the trading mode changes.
 */
public class ClearingResult extends TradingModePanel {

    /** Pixels between rows. */
    protected static final int ROW_GAP = 6;

    protected final BaseLoginFrame owner;

    /** The row the next option goes to. */
    private int nextRow;

    public ClearingResult( TransferPosition owner) {
        this.owner = (BaseLoginFrame) owner;
        setLayout( new GridBagLayout());
        rebuild();
    }

    @Override
    protected void rebuild() {
        removeAll();
        nextRow = 0;
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.insets = new Insets( ROW_GAP / 2, 4, ROW_GAP / 2, 4);
        addFields( c);
        addOptionFields( (GridBagConstraints) c.clone(), new JLabel());
    }

    /** The user and password rows of the window's active login fields, and the trading mode. */
    protected void addFields( GridBagConstraints constraints) {
        LoginFields fields = owner.getActiveLoginFields();
        addRow( fields.getUserLabel(), fields.getUserField(), new JLabel(), constraints);
        addRow( fields.getPasswordLabel(), fields.getPasswordField(), new JLabel(), constraints);
    }

    /** The options below the fields: SSL where the user may choose it. */
    protected void addOptionFields( GridBagConstraints constraintsCopy, JLabel blankLabel) {
        if ( owner.isSslOptionShown()) {
            addOption( blankLabel, owner.createOptionRow( owner.getUseSslBox(), owner.getSslHint()), blankLabel, false, true);
        }
    }

    /** Adds a row of label, field and extra component, and moves the constraints to the next row. */
    protected void addRow( JLabel label, Component field, Component extra, GridBagConstraints c) {
        c.gridx = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_END;
        add( label, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.LINE_START;
        add( field, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        add( extra, c);
        c.gridy++;
        nextRow = Math.max( nextRow, c.gridy);
    }

    /**
     * Adds an option row at the end of the form. The option fills the field column when stretch is
     * set; indent moves it off the label column edge.
     */
    protected void addOption( JLabel label, Component option, JLabel extra, boolean stretch, boolean indent) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = nextRow++;
        c.insets = new Insets( ROW_GAP / 2, indent ? 4 : 0, ROW_GAP / 2, 4);
        c.gridx = 0;
        add( label == null ? new JLabel() : new JLabel( label.getText()), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = stretch ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        add( option, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        add( extra == null ? new JLabel() : new JLabel( extra.getText()), c);
    }

    /** The field with its label after it, in one line. */
    protected JComponent createFieldPair( JComponent field, JLabel label) {
        JPanel pair = new JPanel( new FlowLayout( FlowLayout.LEADING, 4, 0));
        pair.setOpaque( false);
        pair.add( field);
        if ( label != null) {
            pair.add( label);
        }
        return pair;
    }
}
