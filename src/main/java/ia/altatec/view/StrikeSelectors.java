package ia.altatec.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ia.altatec.StrikeSetting;

import jclient.Contract2;

import jutils.StringUtils;

import optionmodel.CalculationCache;

import trader.common.tag.Tag;

import twslaunch.ji18n.Messages;

import veldaren.CheckList;

/**
 * Dialogs that pick the strikes the option volatility charts show.
 */
public final class StrikeSelectors {

    private StrikeSelectors() {
    }

    /**
     * Opens the dialog picking the custom strikes of the setting out of the strikes the chain
     * offers; the ones already picked start checked. Each strike shows its distance from the
     * underlying price, and the one nearest it is marked at the money. OK makes the checked strikes
     * the setting's custom strikes and runs onApply when that changed the setting.
     *
     * @param setting the strike setting edited
     * @param modal whether the dialog blocks its window until closed
     * @param title the title of the dialog
     * @param price the underlying's price; undefined to take the one the option model holds
     * @param analytics the underlying's option model; may be null
     * @param onApply run after the setting changed
     */
    public static void openCustomStrikesDialog(StrikeSetting setting, boolean modal, Tag title, double price,
            CalculationCache analytics, Runnable onApply) {
        double spot = referencePrice(price, analytics);
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        JDialog dialog = new JDialog(owner, title.getText(),
                modal ? JDialog.ModalityType.APPLICATION_MODAL : JDialog.ModalityType.MODELESS);

        Collection<Double> strikes = setting.getValues();
        Set<Double> picked = setting.getCustomStrikes();
        Double atTheMoney = nearest(strikes, spot);
        Map<Double, JCheckBox> boxes = new LinkedHashMap<>();
        JPanel list = new JPanel(new GridLayout(0, 1));
        for (Double strike : strikes) {
            JCheckBox box = new JCheckBox(label(strike, spot, strike.equals(atTheMoney)), picked.contains(strike));
            boxes.put(strike, box);
            list.add(box);
        }
        if (boxes.isEmpty()) {
            list.add(new JLabel(Messages.get("No_strikes")));
        }

        JButton all = new JButton(CheckList.selectAllText);
        all.addActionListener(e -> boxes.values().forEach(b -> b.setSelected(true)));
        JButton none = new JButton(Messages.get("Clear"));
        none.addActionListener(e -> boxes.values().forEach(b -> b.setSelected(false)));
        JButton ok = new JButton(Messages.get("OK"));
        ok.addActionListener(e -> {
            dialog.dispose();
            if (setting.setCustomStrikes(checked(boxes)) && onApply != null) {
                onApply.run();
            }
        });
        JButton cancel = new JButton(Messages.get("Cancel"));
        cancel.addActionListener(e -> dialog.dispose());

        JPanel buttons = new JPanel();
        buttons.add(all);
        buttons.add(none);
        buttons.add(ok);
        buttons.add(cancel);

        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(scroll, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /** The given price when defined, else the price of the contract the option model is for. */
    static double referencePrice(double price, CalculationCache analytics) {
        if (StringUtils.isValid(price) && price > 0) {
            return price;
        }
        Contract2 model = analytics == null ? null : analytics.getModel();
        return model == null || model.getMarketData() == null ? Double.NaN : model.getMarketData().getPrice();
    }

    /** The strike nearest the price; null when there are no strikes or no valid price. */
    static Double nearest(Collection<Double> strikes, double price) {
        if (!StringUtils.isValid(price) || price <= 0) {
            return null;
        }
        Double best = null;
        for (Double strike : strikes) {
            if (best == null || Math.abs(strike - price) < Math.abs(best - price)) {
                best = strike;
            }
        }
        return best;
    }

    /** The strike, then its percent distance from the price when the price is known: "105 (+5.0%)". */
    static String label(double strike, double price, boolean atTheMoney) {
        StringBuilder text = new StringBuilder(CheckList.decimalFormat.format(strike));
        if (StringUtils.isValid(price) && price > 0) {
            text.append(String.format(" (%+.1f%%)", (strike - price) / price * 100.0));
        }
        if (atTheMoney) {
            text.append(" ATM");
        }
        return text.toString();
    }

    private static List<Double> checked(Map<Double, JCheckBox> boxes) {
        List<Double> result = new ArrayList<>();
        boxes.forEach((strike, box) -> {
            if (box.isSelected()) {
                result.add(strike);
            }
        });
        return result;
    }
}
