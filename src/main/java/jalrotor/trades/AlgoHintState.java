package jalrotor.trades;

import javax.swing.JLabel;

/** Day selector item that chooses the last n days, counting back from today. */
public class AlgoHintState extends JLabel implements ClearingHandler {

    private final int dayCount;

    public AlgoHintState(String text, int dayCount) {
        super(text);
        this.dayCount = dayCount;
        setOpaque(false);
    }

    /** The number of days the item selects, today included. */
    public int getDayCount() {
        return dayCount;
    }

    @Override
    public IDaySelectorComboItem$Type getItemType() {
        return IDaySelectorComboItem$Type.LAST_N_DAYS;
    }

    @Override
    public String toString() {
        return getText();
    }
}
