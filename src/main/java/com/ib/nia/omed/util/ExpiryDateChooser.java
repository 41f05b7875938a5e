package com.ib.nia.omed.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

import calvarel.ia.GuiToolsIf.CalendarValueChangedIf;
import calvarel.ia.GuiToolsIf.DateFilterIf;

/**
 * Expiry date chooser of a date field: a small dialog below the field offers a date, and the
 * chosen date is written to the field as YYYYMMDD. Days before the chain's current time are
 * refused.
 */
public class ExpiryDateChooser {
    /** The field the chosen expiry is written to. */
    final JTextField dateField;
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    private final CalendarValueChangedIf changeListener = new CalendarChangeListener(this);
    private final DateFilterIf dateFilter = new ExpiryDateFilter(this);
    private JDialog dialog;
    private boolean active;

    public ExpiryDateChooser(JTextField dateField) {
        this.dateField = dateField;
    }

    static boolean isActive(ExpiryDateChooser spec) {
        return spec.active;
    }

    static JDialog dialogOf(ExpiryDateChooser spec) {
        return spec.dialog;
    }

    static SimpleDateFormat formatterOf(ExpiryDateChooser spec) {
        return spec.formatter;
    }

    /** Opens the chooser below the date field, starting at the date the field holds. */
    public void show() {
        if (active) {
            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(dateField);
        dialog = new JDialog(owner);
        dialog.setUndecorated(true);
        SpinnerDateModel model = new SpinnerDateModel(initialDate(), null, null, Calendar.DAY_OF_MONTH);
        JSpinner spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));

        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> choose(model.getDate()));
        cancel.addActionListener(e -> SwingUtilities.invokeLater(new DisposeTask(this)));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(3, 3));
        content.add(spinner, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        place(dialog, dateField);
        active = true;
        dialog.setVisible(true);
    }

    /** Closes the chooser without taking a date. */
    public void hide() {
        active = false;
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    /** Takes the date when the filter accepts it, then closes the chooser. */
    private void choose(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        if (!dateFilter.accept(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))) {
            return;
        }
        changeListener.valueChanged(calendar);
        SwingUtilities.invokeLater(new DisposeTask(this));
    }

    /** The date of the field, or today when the field holds none. */
    private Date initialDate() {
        String text = dateField.getText().trim();
        if (!text.isEmpty()) {
            try {
                return formatter.parse(text);
            } catch (java.text.ParseException e) {
                // an unreadable field starts the chooser at today
            }
        }
        return new Date();
    }

    private static void place(Window window, Component anchor) {
        if (anchor.isShowing()) {
            Point at = anchor.getLocationOnScreen();
            window.setLocation(at.x, at.y + anchor.getHeight());
        }
    }
}
