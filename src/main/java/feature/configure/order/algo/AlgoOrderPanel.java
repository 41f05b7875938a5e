/*
 * Holds the algo settings panel and, when configured, a cash-quantity field in one Swing panel
 * that moves order data in both directions. populateFromOrder rebuilds the layout from an order
 * and counts the sub-panels it shows into the value rank returns. It then asks the settings panel
 * to fetch settings and loads the cash quantity. saveToOrder writes the cash quantity back only
 * for orders with no algo selected, then hands off to the settings panel. accepts scrapes the
 * widgets into a scratch order and reports whether anything differs from the given order.
 */
package feature.configure.order.algo;

import feature.configure.order.OrderCheck;
import feature.market.CashQuantityRules;
import feature.xmlalgo.plugin.RendererShapeSelector;

import norrivio.attribs.holder.CashQuantityValue;

import java.awt.BorderLayout;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import jclient.ClientContext;

import belvalio.OrderDefault;

import veldaren.FormattedIntField;

import jutils.StringUtils;

import trader.common.ValidationException;

import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * Contain algo widgets for the order panel
 *
 */
public class AlgoOrderPanel extends JPanel implements OrderCheck {
    private AlgoSettingsPanel algoPanel;
    private final FormattedIntField quantityField;
    private final JPanel quantityPanel = new JPanel();
    /**
     * Number of sub-panels added by the last populateFromOrder, from 0 to 2; rank reports it.
     */
    private int panelCount;

    @Override
    public int rank() {
        return panelCount;
    }

    /**
     * One flag shared by every instance; each constructor clears it, so it stays off until
     * setAlgoEnabled(true) is called.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(true);

    public static boolean isAlgoEnabled() {return enabled.get();}
    public AlgoSettingsPanel getAlgoPanel() {
        return algoPanel;
    }

    public static void setAlgoEnabled(boolean val) {
        enabled.set(val);
    }

    private static ClientContext currentClient() {
        return ClientContext.getInstance();
    }

    /** The session the algo panels work in (as currentClient), for the panel's listeners. */
    static ClientContext getClient() {
        return currentClient();
    }

    public AlgoOrderPanel() {
        super();
        setAlgoEnabled(false);
        TraversePolicy.create(TraversePolicy.DEFAULT_MODE, new AlgoPanelListener(this), this).install();

        algoPanel = new AlgoSettingsPanel();

        // dollar quantity is only offered when it is enabled and fractional sizes are not allowed
        if (currentClient().getConfig().isDollarQuantityEnabled() && !CashQuantityRules.isFractionalSizeAllowed(currentClient())) {
            quantityField = CashQuantityValue.create();
            CashQuantityValue.attach(quantityPanel, quantityField);
        } else {
            quantityField = null;
        }

        setLayout(new BorderLayout());
    }

    public void populateFromOrder(OrderDefault order) {
        // Clearing first keeps repeated calls from stacking components; an algo-routed order with
        // a visible algo section and dollar quantity on ends with panelCount 2.
        removeAll();
        panelCount = 0;
        boolean algoRouted = order.getRouting().getAlgoRouting().isAlgoRouted();
        if (algoRouted) {
            panelCount++;
            add(algoPanel, BorderLayout.NORTH);
        }
        // The quantity panel is added on this check alone, even when quantityField was left null.
        if (order.isAlgoSectionVisible() && currentClient().getConfig().isDollarQuantityEnabled()) {
            panelCount++;
            add(quantityPanel, BorderLayout.WEST);
        }
        algoPanel.requestSettings(order);
        if (quantityField != null) {
            quantityField.setValue(order.getCashQuantity());
        }
    }

    public boolean saveToOrder(OrderDefault order) throws ValidationException {
        // Cash quantity is written only when no algo is selected, a field exists and dollar
        // quantity is still enabled.
        if (!order.isAlgoSelected() && quantityField != null) {
            if (currentClient().getConfig().isDollarQuantityEnabled()) {
                int cashQuantity = quantityField.getValue();
                // With the shared flag on, the value read above is passed to
                // CashQuantityValue.apply before it is stored on the order.
                if (isAlgoEnabled()) {
                    CashQuantityValue.apply(cashQuantity, quantityField);
                }
                order.setCashQuantity(cashQuantity);
            }
        }
        return algoPanel.applyOrderSettings(order);
    }

    public void applyPresets(final RendererShapeSelector r) {
        algoPanel.applySelector(r);
    }

    @Override
    public boolean accepts(OrderDefault clientOrder) {
        // Scratch order on the same column filter, so the comparison reflects only what the
        // widgets hold.
        OrderDefault o = new OrderDefault(clientOrder.getColumnFilter());
        try {
            saveToOrder(o);
        } catch (ValidationException e) {
            // A validation failure is only logged, and the comparison runs on whatever was written
            // before it.
            StringUtils.logError("Can't scrape data from algo section.", e);
        }
        return !clientOrder.algo().equals(o.getAlgoExchangeSettings())
                || clientOrder.getCashQuantity() != o.getCashQuantity();
    }

    public void releaseAlgoPanel() {
        if ( algoPanel != null ) {
            algoPanel.cleanup();
        }
    }
}
