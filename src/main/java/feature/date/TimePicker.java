package feature.date;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import jutils.CalendarDate;

/**
 * Picks a time of day: a spinner of hours and minutes, with seconds for the second kind of
 * picker, and a button that clears the time when asked for. A cleared picker has no value.
 */
public class TimePicker extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The kind of picker with hours and minutes only. */
    public static final int HOURS_MINUTES = 1;

    private final SpinnerDateModel model = new SpinnerDateModel();
    private final JSpinner spinner = new JSpinner(model);
    private CalendarDate value;
    private boolean updating;

    public TimePicker(int calendarType, boolean includeClearButton) {
        super(new BorderLayout());
        spinner.setEditor(new JSpinner.DateEditor(spinner, calendarType == HOURS_MINUTES ? "HH:mm" : "HH:mm:ss"));
        spinner.addChangeListener(e -> {
            if (!updating) {
                CalendarDate date = value == null ? CalendarDate.now() : value.copy();
                date.setTime((Date) model.getValue());
                value = date;
                onPicked(date);
            }
        });
        add(spinner, BorderLayout.CENTER);
        if (includeClearButton) {
            JButton clear = new JButton("x");
            clear.setFocusable(false);
            clear.addActionListener(e -> {
                value = null;
                onPicked(null);
            });
            add(clear, BorderLayout.EAST);
        }
        setOpaque(false);
    }

    /** The time picked; null when the picker is cleared. */
    public CalendarDate getValue() {
        return value == null ? null : value.copy();
    }

    /** Shows the time without reporting it as picked; null clears the picker. */
    public void setValue(CalendarDate date) {
        value = date == null ? null : date.copy();
        if (date != null) {
            updating = true;
            try {
                model.setValue(date.getTime());
            } finally {
                updating = false;
            }
        }
    }

    /** The user picked the time, or cleared it with null. */
    protected void onPicked(CalendarDate date) {
        firePropertyChange("value", null, date);
    }
}
