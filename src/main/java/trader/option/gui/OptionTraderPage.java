package trader.option.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import belvalio.AbstractContent;
import belvalio.IContentProvider;
import jclient.Contract2;
import trader.option.OptionTraderFacade;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionPageSpec;
import trader.option.data.OptionChainFilterSettings;
import trader.tab.Tab;

/**
 * The option trader page: the chain area on top, the combo (leg) panel below it and an activity
 * section that can be shown or hidden. Registers itself with its facade on construction.
 */
public class OptionTraderPage extends Tab implements IContentProvider {
    private final OptionTraderFacade facade;
    private final JPanel chainArea = new JPanel(new BorderLayout());
    private final JPanel activityArea = new JPanel(new BorderLayout());
    private final JPanel main = new JPanel(new BorderLayout());
    private final QuoteSection quoteSection = new QuoteSection();
    private final List<Contract2> underlyings = new ArrayList<>();
    private final OptionComboPanel comboPanel;
    private final GuiModel chainModel;
    private final GuiModel quoteModel;
    private OptionChainFilterSettings filterSettings;
    private boolean pinnedChecked;
    private trader.common.quote.QuotePanel quotePanel;

    public OptionTraderPage(OptionTraderFacade facade) {
        super(facade.getContent());
        this.facade = facade;
        // The facade reads its page while the combo panel is built, so it is set first.
        facade.setOptionPanel(this);
        if (facade.getContent() != null) {
            filterSettings = facade.getContent().getFilterSettings();
        }
        chainModel = new GuiModel(facade);
        quoteModel = new GuiModel(facade);
        chainArea.add(quoteModel.c(), BorderLayout.NORTH);
        chainArea.add(new javax.swing.JScrollPane(chainModel.c()), BorderLayout.CENTER);
        comboPanel = new OptionComboPanel(facade);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, chainArea, comboPanel);
        split.setResizeWeight(0.7);
        main.add(split, BorderLayout.CENTER);
        activityArea.setVisible(false);
        main.add(activityArea, BorderLayout.SOUTH);
        add(main, BorderLayout.CENTER);
    }

    /** The facade that owns the page and answers for its trading tool and specs. */
    public OptionTraderFacade getContext() {
        return facade;
    }

    /** The chain part of the page: its rows, table and exchange selector. */
    public GuiModel f() {
        return chainModel;
    }

    /** The chain's selection, as a reset clears it. */
    public GuiModel getSelector() {
        return chainModel;
    }

    /** The quote section's table part. */
    public GuiModel d() {
        return quoteModel;
    }

    /** The page's combo panel. */
    public OptionComboPanel g() {
        return comboPanel;
    }

    /** The page's main component. */
    public Component bm() {
        return main;
    }

    /** Holds the chain table; replaces what it held before. */
    public void setChainComponent(Component chain) {
        chainArea.removeAll();
        if (chain != null) {
            chainArea.add(chain, BorderLayout.CENTER);
        }
        updateLayout();
    }

    /** Holds the activity section's component; replaces what it held before. */
    public void setActivityComponent(Component activity) {
        activityArea.removeAll();
        if (activity != null) {
            activityArea.add(activity, BorderLayout.CENTER);
        }
        updateLayout();
    }

    /** Shows the activity section when hidden and hides it when shown. */
    public void toggleActivityPanel() {
        activityArea.setVisible(!activityArea.isVisible());
        updateLayout();
    }

    public boolean isActivityPanelVisible() {
        return activityArea.isVisible();
    }

    /** Lays the page out again after a section was added, removed, shown or hidden. */
    public void updateLayout() {
        main.revalidate();
        main.repaint();
    }

    /** Redraws the page with its current data. */
    public void refresh() {
        comboPanel.repaint();
        chainArea.repaint();
        updateLayout();
    }

    /** Adds a contract as a leg of the combo being built. */
    public void addComboLeg(Contract2 contract, int modifiers) {
        comboPanel.handleComboSelected(contract, modifiers);
    }

    /** Sets the pinned (show all accounts) state the page shows. */
    public void setPinnedChecked(boolean checked) {
        pinnedChecked = checked;
        setPinned(checked);
        repaint();
    }

    public boolean isPinnedChecked() {
        return pinnedChecked;
    }

    /** The quote panel of the page, made on first use above the chain; hidden until shown. */
    public trader.common.quote.QuotePanel getQuotePanel() {
        if (quotePanel == null) {
            quotePanel = new trader.common.quote.QuotePanel();
            quotePanel.setVisible(false);
            main.add(quotePanel, BorderLayout.NORTH);
        }
        return quotePanel;
    }

    /** Shows the quote panel above the chain. */
    public void showQuotePanel() {
        getQuotePanel().setVisible(true);
        updateLayout();
    }

    /** The quote section above the chain. */
    public QuoteSection getQuoteSection() {
        return quoteSection;
    }

    /** Sets the underlying contracts the page shows a chain for. */
    public void setUnderlyings(List<Contract2> contracts) {
        underlyings.clear();
        if (contracts != null) {
            underlyings.addAll(contracts);
        }
    }

    public List<Contract2> getUnderlyings() {
        return Collections.unmodifiableList(underlyings);
    }

    public OptionChainFilterSettings getFilterSettings() {
        return filterSettings;
    }

    public void setFilterSettings(OptionChainFilterSettings filterSettings) {
        this.filterSettings = filterSettings;
    }

    /** The page's underlyings and filter, as its content saves them. */
    public OptionPageSpec getAccountSpecs() {
        return new OptionPageSpec(underlyings, filterSettings);
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return facade.getContent();
    }

    /** The contracts shown in the quote section above the chain. */
    public static class QuoteSection {
        private final List<Contract2> contracts = new ArrayList<>();

        public List<Contract2> getContracts() {
            return Collections.unmodifiableList(new ArrayList<>(contracts));
        }

        public void setContracts(List<Contract2> list) {
            contracts.clear();
            if (list != null) {
                contracts.addAll(list);
            }
        }

        public void addContract(Contract2 contract) {
            if (contract != null && !contracts.contains(contract)) {
                contracts.add(contract);
            }
        }

        public void removeContract(Contract2 contract) {
            contracts.remove(contract);
        }
    }
}
