package jalrotor.trades;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import trader.common.tag.Tags;

/**
 * The entries of a day combo: the runs of the last days (today, the last 2 to 7 days), then one
 * entry per day of the week, newest first, and for the DEFAULT mode the show-trades command that
 * applies the checked days.
 */
public class DaySelectorComboModel extends PricingLoader {

    private static final long serialVersionUID = 1L;

    /** Which entries the combo offers. */
    public enum Mode {
        /** Runs of days, single days and the show-trades command. */
        DEFAULT,
        /** Runs of days only. */
        RANGES_ONLY
    }

    private final List<SpecialDayItem> ranges = new ArrayList<>();
    private final List<MissingContractDetailsColumn> days = new ArrayList<>();
    private ShowTradesItem showTrades;

    public DaySelectorComboModel(Mode mode) {
        for (int count = 1; count <= 7; count++) {
            SpecialDayItem item = new SpecialDayItem(count == 1 ? Tags.TODAY.text() : count + " " + Tags.DAYS.text(), count);
            ranges.add(item);
            addElement(item);
        }
        if (mode == Mode.DEFAULT) {
            LocalDate date = LocalDate.now();
            for (int i = 0; i < 7; i++) {
                DayOfWeek day = date.getDayOfWeek();
                MissingContractDetailsColumn item =
                    new MissingContractDetailsColumn(day.getDisplayName(TextStyle.SHORT, Locale.getDefault()), day, i == 0);
                item.setDate(date);
                days.add(item);
                addElement(item);
                date = date.minusDays(1);
            }
            showTrades = new ShowTradesItem(Tags.SHOW_TRADES, false);
            addElement(showTrades);
        }
        setSelectedItem(ranges.get(0));
    }

    /**
     * Selects the run of the given number of days; 0 or a count beyond the runs selects the
     * show-trades command (the checked days), or today when the mode has none.
     */
    public void selectDays(int count) {
        if (count >= 1 && count <= ranges.size()) {
            setSelectedItem(ranges.get(count - 1));
        } else if (showTrades != null) {
            setSelectedItem(showTrades);
        } else {
            setSelectedItem(ranges.get(0));
        }
    }

    /** The day entries, newest first, each with its checked state. */
    public List<PortfolioObserver> getDays() {
        return new ArrayList<>(days);
    }
}
