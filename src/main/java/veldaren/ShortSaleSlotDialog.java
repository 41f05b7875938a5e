package veldaren;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jclient.ShortSaleSlot;

import ji18n.Language;

/**
 * Asks the user where the shares of a short sale are borrowed before the order goes out: at the
 * clearing broker or elsewhere, and then at which location. The answer is written into the slot
 * and kept for later orders of the same contract and account.
 */
public final class ShortSaleSlotDialog {

    private ShortSaleSlotDialog() {
    }

    /**
     * Shows the question for the order; true when the user confirmed a complete slot. A slot the
     * checker already accepts is confirmed without asking.
     */
    public static boolean confirm(Component parent, ShortSaleSlot slot, OrderSettings order, int conid) {
        if (slot == null) {
            return false;
        }
        String accountId = slot.getAccount() != null ? slot.getAccount().getAccountId() : null;
        ShortSaleSlot remembered = ShortSaleSlot.lookup(slot.getSymbol(), accountId, conid);
        if (remembered != null && remembered.isComplete()) {
            slot.setSlot(remembered.getSlot());
            slot.setLocation(remembered.getLocation());
            slot.setExemptReason(remembered.getExemptReason());
            return true;
        }

        JRadioButton clearing = new JRadioButton(Language.get("Short_Sale_Clearing_Broker"), slot.getSlot() != 2);
        JRadioButton elsewhere = new JRadioButton(Language.get("Short_Sale_Third_Party"), slot.getSlot() == 2);
        ButtonGroup group = new ButtonGroup();
        group.add(clearing);
        group.add(elsewhere);
        List<String> locations = new ArrayList<String>(LocationRegistry.getLocations());
        JComboBox<String> location = new JComboBox<String>(locations.toArray(new String[0]));
        if (slot.getLocation() != null) {
            location.setSelectedItem(slot.getLocation());
        }
        location.setEnabled(elsewhere.isSelected());
        elsewhere.addItemListener(e -> location.setEnabled(elsewhere.isSelected()));

        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(clearing);
        panel.add(elsewhere);
        panel.add(location);

        String title = Language.get("Short_Sale_Slot") + (order != null ? " #" + order.orderId() : "");
        int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return false;
        }
        if (elsewhere.isSelected()) {
            Object chosen = location.getSelectedItem();
            if (chosen == null) {
                return false;
            }
            slot.setSlot(2);
            slot.setLocation(chosen.toString());
        } else {
            slot.setSlot(1);
            slot.setLocation(null);
        }
        ShortSaleSlot.remember(slot.getSymbol(), accountId, conid, slot);
        return slot.isComplete();
    }
}
