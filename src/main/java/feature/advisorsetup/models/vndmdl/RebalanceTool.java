package feature.advisorsetup.models.vndmdl;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import jclient.ClientContext;

import ji18n.Language;

import pelbetec.selection.SelectionContext;

import trader.rebalance.RebalanceManager;
import trader.rebalance.portfolio.ConfigGuard;
import trader.rebalance.portfolio.RebalancePanel;

/**
 * The rebalance tool of the session as the vendor model import drives it: the session's rebalance
 * manager, whose panel is opened in a window of its own when it is not shown yet.
 */
final class RebalanceTool {

    private final RebalanceManager manager;

    private RebalanceTool(RebalanceManager manager) {
        this.manager = manager;
    }

    /** The rebalance tool of the session. */
    static RebalanceTool of(ClientContext client) {
        return new RebalanceTool(client.getTradingTools().getRebalanceManager());
    }

    /** Shows the rebalance panel: in its window when it has one, else in a new window. */
    void open(SelectionContext context) {
        RebalancePanel panel = panel();
        if (panel == null) {
            return;
        }
        Window window = panel.getFrame();
        if (window == null) {
            JFrame frame = new JFrame(Language.get("Rebalance"));
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.getContentPane().add(panel);
            frame.pack();
            frame.setLocationRelativeTo(ClientContext.instance().mainFrame());
            window = frame;
        }
        window.setVisible(true);
        window.toFront();
    }

    /** The open rebalance tool; null while its panel is not shown in a window. */
    Facade facade() {
        RebalancePanel panel = panel();
        return panel == null || panel.getFrame() == null ? null : new Facade(panel);
    }

    private RebalancePanel panel() {
        return manager == null || manager.getView() == null ? null : manager.getView().getPortfolio();
    }

    /** The open rebalance tool. */
    static final class Facade {
        private final View view;

        Facade(RebalancePanel panel) {
            this.view = new View(panel);
        }

        View getView() {
            return view;
        }
    }

    /** The window of the open rebalance tool and its table. */
    static final class View {
        private final RebalancePanel panel;

        View(RebalancePanel panel) {
            this.panel = panel;
        }

        /** The table model of the rebalance rows. */
        ConfigGuard portfolioTableModel() {
            return panel.getPortfolioModel();
        }

        void toFront() {
            Window window = panel.getFrame();
            if (window != null) {
                window.toFront();
            }
        }
    }
}
