/*
 * Wraps a SleevePanel for the order panel, loading the order's sleeve code into it and writing the
 * sleeve back on save. populateFromOrder always shows exactly one sub-panel, so rank is 1 after
 * any populate and 0 before the first. accepts scrapes the widgets into a scratch order and
 * compares the algo exchange settings. destroy releases the sleeve panel.
 */
package feature.configure.order.algo;

import feature.configure.order.OrderCheck;
import feature.xmlalgo.plugin.sleeveapi.SleevePanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import belvalio.OrderDefault;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;

import twslaunch.trader.common.Disposable;

public class SleeveAlgoPanel extends JPanel implements OrderCheck, Disposable {

    private static final Logger logger = LogManager.getLogger(SleevePanel.class);
    private final SleevePanel sleevePanel = new SleevePanel();
    private int panelCount;

    public SleeveAlgoPanel() {
        setLayout( new BorderLayout());
    }

    public void populateFromOrder(OrderDefault clientOrder) {
        removeAll();
        panelCount = 0;
        add(sleevePanel, BorderLayout.WEST);
        panelCount++;
        sleevePanel.setSleeve(clientOrder.getColumnFilter(), clientOrder.getSleeve().getSleeveSettings().getSleeveCode());
    }

    public boolean saveToOrder(OrderDefault clientOrder) throws ValidationException {
        sleevePanel.writeSleeve(clientOrder.getSleeve());
        return true;
    }

    @Override
    public boolean accepts(OrderDefault clientOrder) {
        boolean override = true;
        OrderDefault o = new OrderDefault(clientOrder.getColumnFilter());
        try {
            saveToOrder(o);
        } catch (ValidationException e) {
            // Failure is logged at info level and the comparison still runs.
            logger.info("Can't scrape data from algo section.", e);
        }
        // override starts true, so the result is just whether the settings differ; equals is
        // called on the given order's settings, which must not be null.
        override &= !clientOrder.getAlgoExchangeSettings().equals(o.getAlgoExchangeSettings());
        return override;
    }

    @Override
    public int rank() {
        return panelCount;
    }

    @Override
    public void destroy() {
        sleevePanel.release();
    }
}
