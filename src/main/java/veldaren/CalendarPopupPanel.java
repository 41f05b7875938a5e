package veldaren;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * A popup with the days of a contract's calendar, today and the following week: picking a day
 * hands it to the consumer, then runs the task the popup was opened with.
 */
public class CalendarPopupPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final int DAYS = 8;

    private final Consumer<CalendarDate> onPick;
    private final JLabel title = new JLabel();
    private final JPanel days = new JPanel();
    private Runnable afterPick;

    public CalendarPopupPanel(Consumer<CalendarDate> onPick) {
        super(new BorderLayout());
        this.onPick = onPick;
        add(title, BorderLayout.NORTH);
        add(days, BorderLayout.CENTER);
    }

    /** Shows the days from today for the contract; runAfter runs after a day is picked. */
    public void open(Contract2 contract, Runnable runAfter) {
        afterPick = runAfter;
        title.setText(contract == null ? "" : contract.getDisplayName());
        days.removeAll();
        days.setLayout(new java.awt.GridLayout(0, 1));
        CalendarDate day = CalendarDate.now();
        CalendarDate.truncateToDay(day);
        for (int i = 0; i < DAYS; i++) {
            CalendarDate date = day.plusDays(i);
            if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                continue;
            }
            JButton button = new JButton(date.formatDate());
            button.addActionListener(e -> pick(date));
            days.add(button);
        }
        revalidate();
        repaint();
    }

    private void pick(CalendarDate date) {
        onPick.accept(date);
        if (afterPick != null) {
            afterPick.run();
        }
    }
}
