package trader.permticket.interactivebidask;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.Document;

import jclient.Order;
import jclient.OrderRow;
import jclient.record.TickSnapshot;

import jtable.basic.CellContext;

import talnozo.MarketRules;

import veldaren.table.sparse.SparseTable;

import jutils.StringUtils;

/**
 * The popup a press on the ruler of the interactive bid/ask cell opens: it shows the price under
 * the ruler, which the user may edit, and the midpoint. Enter sends the price to the ticket as a
 * picked price; the popup closes when the focus leaves the ticket's table.
 */
class RulerPriceWandPopup {

    private static final String FOCUS_OWNER = "permanentFocusOwner";

    private final JPopupMenu popup = new JPopupMenu();
    private final JTextField priceField = new JTextField(8);
    private final JLabel midLabel = new JLabel();
    private final PopupCloseListener closeListener = new PopupCloseListener(this);

    private volatile SparseTable table;
    private MarketRules rules;
    private MouseEvent pressEvent;
    private boolean listening;
    private boolean destroyed;

    RulerPriceWandPopup() {
        JPanel content = new JPanel(new BorderLayout(4, 0));
        content.add(priceField, BorderLayout.CENTER);
        content.add(midLabel, BorderLayout.EAST);
        popup.add(content);
        priceField.addActionListener(e -> submit());
    }

    /** The document the price field edits, e.g. one that takes only valid prices. */
    void setDocument(Document document) {
        priceField.setDocument(document);
    }

    /**
     * Opens the popup below the press point in the table the press came from, showing the ruler
     * price (or the midpoint when no ruler price was computed).
     */
    void showMe(CellContext context, Order quoteContext, MarketRules rules, OrderRow row, TickSnapshot snap,
            double rulerPrice, String rulerPriceText, double midPrice, String midPriceText, MouseEvent pressEvent, Font font) {
        if (destroyed || pressEvent == null || !(pressEvent.getComponent() instanceof SparseTable)) {
            return;
        }
        this.table = (SparseTable) pressEvent.getComponent();
        this.rules = rules;
        this.pressEvent = pressEvent;
        if (font != null) {
            priceField.setFont(font);
            midLabel.setFont(font);
        }
        boolean hasRuler = StringUtils.isValidPrice(rulerPrice) && rulerPriceText != null;
        priceField.setText(hasRuler ? rulerPriceText : (midPriceText != null ? midPriceText : ""));
        midLabel.setText(StringUtils.isValidPrice(midPrice) && midPriceText != null ? midPriceText : "");
        if (!listening) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(FOCUS_OWNER, closeListener);
            listening = true;
        }
        popup.show(table, pressEvent.getX(), pressEvent.getY() + 4);
        priceField.requestFocusInWindow();
        priceField.selectAll();
    }

    /** Sends the price in the field to the table's listeners as a picked price and closes. */
    private void submit() {
        SparseTable target = table;
        MarketRules priceRules = rules != null ? rules : MarketRules.DEFAULT;
        if (target == null || pressEvent == null) {
            return;
        }
        double price = priceRules.parsePrice(priceField.getText());
        closeAllPopups();
        if (!Double.isNaN(price) && StringUtils.isValidPrice(price)) {
            target.getDataModel().dispatch(new UserPriceClickedMouseEvent(pressEvent, price));
        }
    }

    /** Hides the popup and stops watching the focus. */
    void closeAllPopups() {
        popup.setVisible(false);
        if (listening) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(FOCUS_OWNER, closeListener);
            listening = false;
        }
    }

    /** Closes the popup for good; it opens no more. */
    void destroy() {
        closeAllPopups();
        destroyed = true;
        table = null;
        pressEvent = null;
    }

    /** The table the popup was last opened over; null before that. */
    static SparseTable tableOf(RulerPriceWandPopup popup) {
        return popup.table;
    }
}
