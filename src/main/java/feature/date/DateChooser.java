package feature.date;

import java.util.Calendar;

import javax.swing.JComponent;

import jutils.CalendarDate;

/**
 * A calendar panel the user picks a date with: it takes the date as text, has the component that
 * takes the user's input, and tells one listener whenever its date changes.
 */
public class DateChooser extends CalendarPanel {

    /** Told when the date of the chooser changes. */
    public interface DateListener {
        void dateChanged(CalendarDate date);
    }

    private DateListener dateListener;

    public DateChooser() {
        super();
    }

    public DateChooser(Calendar date) {
        super(date);
    }

    /** Shows the date given as text; null or empty text leaves the chooser blank. */
    public void setDate(String text) {
        setDateText(text);
    }

    public JComponent getInputComponent() {
        return getEditorComponent();
    }

    public void setDateListener(DateListener listener) {
        dateListener = listener;
    }

    @Override
    public void onDateChanged() {
        super.onDateChanged();
        // The superclass constructor calls this before the listener field exists.
        DateListener listener = dateListener;
        if (listener != null) {
            listener.dateChanged(getDate());
        }
    }
}
