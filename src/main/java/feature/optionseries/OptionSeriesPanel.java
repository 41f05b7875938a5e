package feature.optionseries;

import feature.combo.json.ComboMode;
import feature.spreadbuilder.ui.SpreadSidecarPanel;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabPanelBase;
import veldaren.wintab.WintabWindow;

/**
 * The option series panel as its parts (header, quick order bar, listeners) see it: its model,
 * window, strategy builder, the quick order bar and the table the strategy is drawn over.
 */
public abstract class OptionSeriesPanel extends WintabPanelBase {

    protected OptionSeriesPanel(WintabWindow window, WintabColorSchemaStyle style) {
        super(window, style);
    }

    /**
     * The shared mode of the option series views: the one their tabable panel class keeps, set
     * when that class loads.
     */
    public static jutils.StringUtils[] getSentinel() {
        return OptionSeriesTabablePanel.getSentinel();
    }

    /** The shared mode of the option series views, as getSentinel(). */
    public static jutils.StringUtils[] getResources() {
        return getSentinel();
    }

    /** The panel's stacked strategy builder; null until it was first shown. */
    public static SpreadSidecarPanel getSpreadBuilderPanel(OptionSeriesPanel panel) {
        return panel.getSpreadBuilderPanel();
    }

    /** Whether the panel's stacked strategy builder is shown. */
    public static boolean isSpreadBuilderVisible(OptionSeriesPanel panel) {
        SpreadSidecarPanel builder = panel.getSpreadBuilderPanel();
        return builder != null && builder.isVisible();
    }

    public abstract ComboMode getMode();

    public abstract void applyComboMode(ComboMode comboMode);

    public abstract OptionSeriesWindowOwner getTradingContext();

    /** The window of the panel with its layout, as the panel's keys read it. */
    public OptionSeriesWindowOwner getSettings() {
        return getTradingContext();
    }

    /** The window the panel's series trade in, as the series tables reach it. */
    public OptionSeriesWindowOwner getSeriesFacade() {
        return getTradingContext();
    }

    public abstract OptionSeriesModel getModel();

    /** What trades from the panel, and how its series are shown. */
    public abstract feature.optionseries.trader.SeriesTrader getTrader();

    public abstract boolean isStackedViewSelected();

    public abstract SpreadSidecarPanel getSpreadBuilderPanel();

    /** The main series table of the panel; null when the panel shows none of its own. */
    public abstract OptionSeriesTable getPrimaryTable();

    /** The second table of the stacked view; null while it is not built. */
    public abstract OptionSeriesTable getSecondaryTable();

    /** The header strip of the series (expiries, filters); null when the panel has none. */
    public abstract OptionSeriesPanel2 getToolbar();

    public abstract OptionStrategySelectionPanel getQuickOrderBar();

    /**
     * The series table the strategy being built is drawn over: by default the primary table,
     * whose view support draws it; null while the panel has no table.
     */
    public ChainViewHost getOverlay() {
        OptionSeriesTable table = getPrimaryTable();
        return table == null ? null : table::customViewSupport;
    }

    /** The strategy builder header below the tables; null when the panel has no builder. */
    public abstract javax.swing.JPanel getHeaderPanel();

    /** The header the quick order popup is placed against: the builder header, else the whole panel. */
    public javax.swing.JComponent getHeader() {
        javax.swing.JPanel header = getHeaderPanel();
        return header != null ? header : this;
    }

    /** Whether the panel shows the strategy builder beside its legs. */
    public boolean isStrategyTab() {
        return isStackedViewSelected();
    }

    /** Whether the panel has the strategy builder header, where the quick order bar goes. */
    public abstract boolean isPostNoteEnabled();

    /** The tab the panel is shown in; null when it is in no tab. */
    public trader.tab.Tab getOwnerTab() {
        return (trader.tab.Tab) javax.swing.SwingUtilities.getAncestorOfClass(trader.tab.Tab.class, this);
    }

    /** The width inside the panel's border. */
    public int getContentWidth() {
        java.awt.Insets in = getInsets();
        return Math.max(0, getWidth() - in.left - in.right);
    }
}
