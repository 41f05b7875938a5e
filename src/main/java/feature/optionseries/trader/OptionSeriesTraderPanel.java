package feature.optionseries.trader;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.combo.json.ComboMode;
import feature.combo.json.ComboModeConstants;
import feature.font.FontType;
import feature.optionseries.ChainViewHost;
import feature.optionseries.OptionSeriesModel;
import feature.optionseries.OptionSeriesPanel;
import feature.optionseries.OptionSeriesWindowOwner;
import feature.optionseries.OptionStrategySelectionPanel;
import feature.optionseries.SeriesTableHost;
import feature.spreadbuilder.ui.SpreadSidecarPanel;
import feature.ui.DividerComponent;

import jclient.Contract2;
import jclient.OrderRow;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.option.OptionContext;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The option series shown in an option trader page: the series table (the host) under a strip
 * for its tools, folded in a divider when the kind of view asks for it. The quick order bar of
 * the page's combo panel works for it once set as its selection panel.
 */
public class OptionSeriesTraderPanel extends OptionSeriesPanel {
    private static final long serialVersionUID = 1L;

    private final OptionContext option;
    private final SeriesTableHost host;
    private final SeriesTraderModel seriesModel;
    private final SeriesTrader trader;
    private final JPanel toolbar = new JPanel(new BorderLayout());
    private final DividerComponent foldingPanel;
    private final Disposable focusTraversal;
    private OptionStrategySelectionPanel selectionPanel;
    private SpreadSidecarPanel spreadBuilderPanel;
    private ComboMode comboMode = ComboModeConstants.DEFAULT_MODE;
    private boolean stackedSelected;

    public OptionSeriesTraderPanel(OptionSeriesWindowOwner window, WintabColorSchemaStyle style, OptionContext option,
            SeriesTableHost host, OptionSeriesModel model) {
        super(window, style);
        this.option = option;
        this.host = host;
        this.seriesModel = new SeriesTraderModel(model, window.getCapabilities());
        this.trader = new PageSeriesTrader(option, model, this);
        JPanel content = new JPanel(new BorderLayout());
        content.add(toolbar, BorderLayout.NORTH);
        if (host instanceof Component) {
            content.add((Component) host, BorderLayout.CENTER);
        }
        if (window.getCapabilities().useFoldingPanel()) {
            foldingPanel = new DividerComponent(Tags.OPTION_SERIES, true, content);
            foldingPanel.setFontType(getFontType());
            add(foldingPanel, BorderLayout.CENTER);
        } else {
            foldingPanel = null;
            add(content, BorderLayout.CENTER);
        }
        focusTraversal = option.bindTraversal(this, TraversePolicy.DEFAULT);
        host.tabablePanel(this);
    }

    /** The series table the panel shows. */
    public SeriesTableHost host() {
        return host;
    }

    /** The series with the kind of view the panel is. */
    public SeriesTraderModel seriesModel() {
        return seriesModel;
    }

    /** The quick order bar that works for the panel; it is shown the panel's underlying. */
    public void setSelectionPanel(OptionStrategySelectionPanel selectionPanel) {
        this.selectionPanel = selectionPanel;
        Contract2 contract = getModel().getContract();
        if (selectionPanel != null && contract != null) {
            selectionPanel.setSeries(contract);
        }
    }

    /** Sets the strategy builder the panel's strategies go to; null for none. */
    public void setSpreadBuilderPanel(SpreadSidecarPanel spreadBuilderPanel) {
        this.spreadBuilderPanel = spreadBuilderPanel;
    }

    /** Selects or clears the stacked view; it shows only where the kind of view allows one. */
    public void setStackedViewSelected(boolean selected) {
        this.stackedSelected = selected;
    }

    @Override
    public ComboMode getMode() {
        return comboMode;
    }

    /** A mode equal to the current one changes nothing. */
    @Override
    public void applyComboMode(ComboMode mode) {
        if (mode == null || mode.equals(comboMode)) {
            return;
        }
        comboMode = mode;
        if (selectionPanel != null) {
            selectionPanel.resetChainView();
        }
        refreshPanel();
    }

    @Override
    public OptionSeriesWindowOwner getTradingContext() {
        return (OptionSeriesWindowOwner) getWindow();
    }

    @Override
    public OptionSeriesModel getModel() {
        return seriesModel.getModel();
    }

    /** The page's option context, showing the panel's series. */
    @Override
    public SeriesTrader getTrader() {
        return trader;
    }

    /** The series table the panel shows, when its host is one. */
    @Override
    public feature.optionseries.OptionSeriesTable getPrimaryTable() {
        return host instanceof feature.optionseries.OptionSeriesTable ? (feature.optionseries.OptionSeriesTable) host : null;
    }

    /** A trader page shows no stacked second table. */
    @Override
    public feature.optionseries.OptionSeriesTable getSecondaryTable() {
        return null;
    }

    /** A trader page has no series header strip; its tools sit in the page's own toolbar. */
    @Override
    public feature.optionseries.OptionSeriesPanel2 getToolbar() {
        return null;
    }

    @Override
    public boolean isStackedViewSelected() {
        return stackedSelected && seriesModel.strategies().allowStackedView();
    }

    @Override
    public SpreadSidecarPanel getSpreadBuilderPanel() {
        return spreadBuilderPanel;
    }

    @Override
    public OptionStrategySelectionPanel getQuickOrderBar() {
        return selectionPanel;
    }

    @Override
    public ChainViewHost getOverlay() {
        return host;
    }

    /** The tool strip above the series, which the quick order popup is placed against. */
    @Override
    public JPanel getHeaderPanel() {
        return toolbar;
    }

    /** True once a quick order bar works for the panel. */
    @Override
    public boolean isPostNoteEnabled() {
        return selectionPanel != null;
    }

    @Override
    public Disposable getFocusTraversal() {
        return focusTraversal;
    }

    @Override
    public DividerComponent getFoldingPanel() {
        return foldingPanel;
    }

    @Override
    public FontType getFontType() {
        return option.getConfig().getFontType();
    }

    @Override
    public JPanel getToolbarPanel() {
        return toolbar;
    }

    /** The series follow the new underlying, and so does the quick order bar. */
    @Override
    public void onContractChanged(Contract2 contract) {
        getModel().setContract(contract);
        if (selectionPanel != null && contract != null) {
            selectionPanel.setSeries(contract);
        }
    }

    @Override
    public void onDateFormatChanged() {
        ComponentUtils.refreshDateFormat(new JComponent[] {this});
    }

    /** Shows the series again and closes the quick order popup. */
    @Override
    public void resetView() {
        if (selectionPanel != null) {
            selectionPanel.resetChainView();
        }
        getModel().refresh();
        refreshPanel();
    }

    /** Enables or disables the series table, where trading starts from. */
    @Override
    public void setLogicEnabled(boolean enable) {
        if (host instanceof Component) {
            ((Component) host).setEnabled(enable);
        }
    }

    @Override
    public OrderRow[] getSelectedRows() {
        return host.getSelectedDataRows();
    }

    /** Releases the focus traversal before the panel empties. */
    @Override
    public void destroy() {
        if (focusTraversal != null) {
            focusTraversal.destroy();
        }
        super.destroy();
    }
}
