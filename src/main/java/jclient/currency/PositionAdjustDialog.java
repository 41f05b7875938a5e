/*
 * Builds a modal form with two fields filled from the position and shows it from the constructor.
 * On OK, both fields are parsed, and non-numbers or a negative cost are rejected with a warning.
 * Otherwise the values are written back and the shared position table model is asked to refresh.
 * Because the dialog is modal and setVisible(true) is the constructor's last step, the constructor
 * returns only after the dialog closes.
 */
package jclient.currency;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ia.ExerciseRules;

import jutils.Quantity;

/**
 * Lets the user adjust the size and average cost of one position. OK writes both to the position
 * and redraws the portfolio; the dialog shows as soon as it is made.
 */
public class PositionAdjustDialog extends JDialog {

    private final ExerciseRules position;
    private final JTextField sizeField = new JTextField(12);
    private final JTextField costField = new JTextField(12);

    public PositionAdjustDialog(Frame owner, ExerciseRules position) {
        super(owner, "Adjust Position and Cost", true);
        this.position = position;
        Quantity size = position.getPosition();
        // A missing size, or one that Quantity.hasValue rejects, leaves the field empty, so OK
        // fails to parse until the user types a number.
        sizeField.setText(size == null || !Quantity.hasValue(size) ? "" : String.valueOf(size.doubleValue()));
        double cost = position.getAvgCost();
        // An average cost that ExerciseRules.isValid rejects also shows as an empty field.
        costField.setText(ExerciseRules.isValid(cost) ? String.valueOf(cost) : "");

        JPanel form = new JPanel(new GridLayout(2, 2, 6, 6));
        form.add(new JLabel("Position"));
        form.add(sizeField);
        form.add(new JLabel("Average cost"));
        form.add(costField);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> onOk());
        // Cancel disposes the dialog without writing anything to the position.
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void onOk() {
        double size;
        double cost;
        try {
            // The text is trimmed first, so " 12.5 " parses as 12.5; an empty field throws and
            // ends in the catch below.
            size = Double.parseDouble(sizeField.getText().trim());
            cost = Double.parseDouble(costField.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Enter numbers for the position and the average cost.",
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only the cost is range-checked; a cost of 0 passes, and so does any size, including 0 or
        // a negative one.
        if (cost < 0) {
            JOptionPane.showMessageDialog(this, "The average cost cannot be negative.", getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Nothing is written until both fields pass, so a rejected entry leaves the position as it
        // was.
        position.setPosition(Quantity.of(size));
        position.setAvgCost(cost);
        // If getInstance returns null, the values are still stored but no table is redrawn.
        jalrotor.portfolio.PositionTableModel model = jalrotor.portfolio.PositionTableModel.getInstance();
        if (model != null) {
            model.refreshModels();
        }
        // The dialog closes only on success; after a warning it stays open with the typed text
        // kept for correction.
        dispose();
    }
}
