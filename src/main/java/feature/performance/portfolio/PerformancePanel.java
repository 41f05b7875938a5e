package feature.performance.portfolio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.font.FontType;

import jclient.ContractKey;

import trader.common.tag.Tags;

/**
 * The panel of a performance window: the portfolio of its model, a refresh button (at most one
 * refresh per five seconds) and the contracts picked in it; the first picked one is the benchmark.
 */
public class PerformancePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final PerformancePortfolioModel model;
    private final double scale;
    private final FontType fontType;
    private final boolean compact;
    private final JLabel title = new JLabel();
    private final JButton refreshButton = new JButton();
    private volatile List<ContractKey> selectedContracts = Collections.emptyList();
    private volatile long lastRefreshTime;
    private volatile boolean destroyed;

    public PerformancePanel(PerformancePortfolioModel model, double scale, FontType fontType, Color background,
            boolean compact) {
        super(new BorderLayout());
        this.model = model;
        this.scale = scale > 0 ? scale : 1.0;
        this.fontType = fontType;
        this.compact = compact;
        setBackground(background);
        title.setText(model.getPortfolio().getName());
        refreshButton.setText(Tags.REFRESH.getText());
        refreshButton.addActionListener(new RefreshActionListener(this));
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(title, BorderLayout.CENTER);
        if (!compact) {
            top.add(refreshButton, BorderLayout.EAST);
        }
        add(top, BorderLayout.NORTH);
    }

    public PerformancePortfolioModel getModel() {
        return model;
    }

    public FontType getFontType() {
        return fontType;
    }

    public boolean isCompact() {
        return compact;
    }

    /** Loads the prices of the portfolio again and shows its name anew. */
    void onRefresh() {
        if (destroyed) {
            return;
        }
        PerformancePricingLoader loader = model.getLoader();
        if (loader != null) {
            loader.run();
        } else {
            model.getPortfolio().refresh();
        }
        title.setText(model.getPortfolio().getName());
    }

    /** Gives the panel and everything in it the font, scaled by the window's scale. */
    public void updateFont(Font font) {
        if (font == null) {
            return;
        }
        Font scaled = font.deriveFont((float) (font.getSize2D() * scale));
        applyFont(this, scaled);
        revalidate();
        repaint();
    }

    private static void applyFont(Component component, Font font) {
        component.setFont(font);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                applyFont(child, font);
            }
        }
    }

    public List<ContractKey> getSelectedContracts() {
        return selectedContracts;
    }

    /** Picks the contracts; the first one becomes the model's benchmark. */
    static void selectContracts(PerformancePanel panel, ContractKey[] contracts) {
        panel.selectedContracts = contracts == null ? Collections.emptyList() : Arrays.asList(contracts.clone());
        if (contracts != null && contracts.length > 0 && !ContractKey.isEmpty(contracts[0])) {
            panel.model.setBenchmark(contracts[0]);
            panel.model.setSelectedContract(contracts[0]);
        }
        panel.repaint();
    }

    static long lastRefreshTime(PerformancePanel panel) {
        return panel.lastRefreshTime;
    }

    static void setLastRefreshTime(PerformancePanel panel, long time) {
        panel.lastRefreshTime = time;
    }

    /** Stops the panel: later refreshes do nothing. */
    public void destroy() {
        destroyed = true;
        removeAll();
    }
}
