package jalrotor.trades;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Day selector line that widens or narrows the popup list when clicked. */
public class ContractStatusColumn extends JLabel implements ClearingHandler {

    public ContractStatusColumn(String text) {
        super(text, SwingConstants.CENTER);
        setOpaque(false);
    }

    @Override
    public IDaySelectorComboItem$Type getItemType() {
        return IDaySelectorComboItem$Type.EXPANDER;
    }

    @Override
    public String toString() {
        return getText();
    }
}
