package jalrotor.trades;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/** Day selector entry with a check box for one day of the week and a label with its date. */
public class MissingContractDetailsColumn extends JCheckBox implements ClearingHandler, PortfolioObserver {

    private final DayOfWeek day;
    private final JLabel dateLabel = new JLabel();

    public MissingContractDetailsColumn(String dayName, DayOfWeek day, boolean selected) {
        super(dayName, selected);
        this.day = day;
    }

    /** Shows the date the entry's day falls on. */
    public void setDate(LocalDate date) {
        Date d = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
        dateLabel.setText(new SimpleDateFormat("MMM d").format(d));
    }

    /** The label with the date of the day, drawn beside the check box. */
    public JLabel getDateLabel() {
        return dateLabel;
    }

    @Override
    public DayOfWeek getDayOfWeek() {
        return day;
    }

    @Override
    public IDaySelectorComboItem$Type getItemType() {
        return IDaySelectorComboItem$Type.DAY;
    }

    @Override
    public String toString() {
        return getText();
    }
}
