package jalrotor.trades;

/**
 * Day combo entry that stands for a fixed run of days counting back from today, such as today
 * alone or the last seven days.
 */
public class SpecialDayItem extends AlgoHintState {

    private static final long serialVersionUID = 1L;

    public SpecialDayItem(String text, int dayCount) {
        super(text, dayCount);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpecialDayItem && ((SpecialDayItem) o).getDayCount() == getDayCount();
    }

    @Override
    public int hashCode() {
        return getDayCount();
    }
}
