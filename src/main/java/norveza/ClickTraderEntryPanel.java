package norveza;

import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.OrderCreator;

import ji18n.Language;

/**
 * The panel of the click trader where the next order's price is entered: its field shows the
 * price a click on the ladder set, and a price typed in goes to the click trader's order entry.
 */
public class ClickTraderEntryPanel extends JPanel {

    private final ClickTraderOrderEntry orderEntry;
    private final JTextField priceField = new JTextField(8);
    private final PropertyChangeListener priceListener = e -> showPrice();

    public ClickTraderEntryPanel(ClickTraderOrderEntry orderEntry) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.orderEntry = orderEntry;
        add(new JLabel(Language.translate("Price")));
        add(priceField);
        priceField.addActionListener(e -> applyPrice());
        orderEntry.addPriceListener(priceListener);
        showPrice();
    }

    /** The field the price is typed in. */
    public JTextField getPriceField() {
        return priceField;
    }

    private void showPrice() {
        double price = orderEntry.getPriceField().getPrice();
        priceField.setText(price == OrderCreator.UNSET_PRICE ? "" : String.valueOf(price));
    }

    /** Sets the typed price on the order entry; text that is no number shows the entry's price again. */
    private void applyPrice() {
        String text = priceField.getText().trim();
        try {
            orderEntry.getPriceField().setPrice(text.isEmpty() ? OrderCreator.UNSET_PRICE : Double.parseDouble(text));
        } catch (NumberFormatException ex) {
            showPrice();
        }
    }

    /** Stops following the order entry's price. */
    public void dispose() {
        orderEntry.removePriceListener(priceListener);
    }
}
