package feature.optionseries;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;

import feature.spreadbuilder.SpreadBuilderFacade;

import jclient.Contract2;

import jcolumn.Layout;

import jfix.FixCharUtil;

import trader.option.gui.OptionChainTable;

import pelbetec.selection.SelectionContext;

import veldaren.sidecar.SidecarDialog;
import veldaren.wintab.ContractSource;
import veldaren.wintab.WintabWindow;

/**
 * The window an option series view lives in, as the view's parts see it. The frame is the
 * top-level window the owner is currently shown in; it changes when the owner is docked or moved
 * to another frame. The owner gives the view its chain, settings and host, keeps the series
 * tables that broadcast their selection, and holds the legs of the strategy being built from the
 * series (the legs of its strategy builder).
 */
public abstract class OptionSeriesWindowOwner implements WintabWindow, IContentProvider {

    private Window frame;

    private final List<OptionChainTable> primaryTables = new CopyOnWriteArrayList<>();

    private final List<OptionChainTable> secondaryTables = new CopyOnWriteArrayList<>();

    /** The frame the owner is shown in; null while it is not shown. */
    public Window getFrame() {
        return frame;
    }

    /** Records the frame the owner is shown in, e.g. after it was docked into another one. */
    public void setFrame(Window frame) {
        this.frame = frame;
    }

    /** The kind of window the owner is, which decides the features its option series view offers. */
    public abstract OptionSeriesFacade.OptionSeriesMode getCapabilities();

    /** How the view is laid out, as getCapabilities(). */
    public OptionSeriesFacade.OptionSeriesMode getLayoutSettings() {
        return getCapabilities();
    }

    /** The frame of the owner, for its listeners. */
    static Window getFrame(OptionSeriesWindowOwner owner) {
        return owner.frame;
    }

    // ---------------------------------------------------------------------------------------------
    // What the window gives the view

    /** The window's content: where the underlyings and filter settings of the view are saved. */
    @Override
    public abstract OptionTraderContent getContent();

    /** The option context the window trades through: its chain, combo panel and hotkeys. */
    public abstract trader.option.OptionContext getOptionContext();

    /** The source of the chain shown: its underlying, which listeners hear change. */
    public abstract ContractSource getChainSource();

    /** The settings of the option series view. */
    public abstract OptionSeriesConfig getConfig();

    /** The underlying shown when the window has none saved; may be blank. */
    public abstract Contract2 getDefaultContract();

    /** What the view is shown in: the component hosting it and where its orders are submitted. */
    public abstract OptionSeriesHost getHost();

    /** The key of the colour theme the view's tables are drawn in. */
    public abstract String getThemeKey();

    /** Whether the view is embedded in another window's page rather than being the window itself. */
    public abstract boolean isEmbedded();

    /** Whether the window shows its own action bar, so the view adds none. */
    public abstract boolean hasOwnActionBar();

    /** Whether the view's action bar starts hidden. */
    public abstract boolean isActionBarHidden();

    /** Whether the strategy legs may be changed by dragging them over the series. */
    public abstract boolean isDragSupported();

    /** Makes a new strategy builder for the view's stacked builder panel. */
    public abstract SpreadBuilderFacade createStrategyBuilder();

    /** The strategy builder the view's legs go to; null while the window has none. */
    public abstract StrategyBuilderService getStrategyBuilder();

    /** The focus manager the view's tables hand the keyboard focus through. */
    public KeyboardFocusManager getFocusManager() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager();
    }

    /** The column layout of the series table. */
    public Layout getPrimaryColumnSettings() {
        return getConfig().getLayout();
    }

    /** The column layout of the second table of the stacked view. */
    public Layout getSecondaryColumnSettings() {
        return getConfig().seriesLayout();
    }

    /** Whether the view is shown in a sidecar beside another window. */
    public boolean isInSidecar() {
        OptionSeriesHost host = getHost();
        Component component = host == null ? null : host.getComponent();
        return component != null && SwingUtilities.getAncestorOfClass(SidecarDialog.class, component) != null;
    }

    // ---------------------------------------------------------------------------------------------
    // Series tables that broadcast their selection

    public void registerPrimaryTable(OptionChainTable table) {
        if (table != null && !primaryTables.contains(table)) {
            primaryTables.add(table);
        }
    }

    public void registerSecondaryTable(OptionChainTable table) {
        if (table != null && !secondaryTables.contains(table)) {
            secondaryTables.add(table);
        }
    }

    public void unregisterTable(OptionChainTable table) {
        primaryTables.remove(table);
        secondaryTables.remove(table);
    }

    /** The series tables registered, the primary ones first. */
    public List<OptionChainTable> getRegisteredTables() {
        List<OptionChainTable> all = new java.util.ArrayList<>(primaryTables);
        all.addAll(secondaryTables);
        return all;
    }

    // ---------------------------------------------------------------------------------------------
    // Strategy legs

    /** The builder holding the legs; null while the window has no strategy builder. */
    private SpreadBuilderFacade legBuilder() {
        StrategyBuilderService service = getStrategyBuilder();
        return service == null ? null : service.getBuilder();
    }

    /** The spread builder of the window's strategy; a new one when the window has none yet. */
    public SpreadBuilderFacade getSpreadBuilder() {
        SpreadBuilderFacade builder = legBuilder();
        return builder != null ? builder : createStrategyBuilder();
    }

    /** The legs of the strategy being built. */
    public List<SpreadBuilderFacade.Leg> getLegSelection() {
        SpreadBuilderFacade builder = legBuilder();
        return builder == null ? new java.util.ArrayList<>() : new LegSelection(builder);
    }

    /** Adds the contract as a leg of the strategy being built. */
    public void addLeg(Contract2 contract, FixCharUtil side, int ratio, SelectionContext context) {
        SpreadBuilderFacade builder = legBuilder();
        if (builder != null && contract != null) {
            builder.addLeg(contract, side, context, ratio);
        }
    }

    /** Whether the contract is a leg of the strategy being built. */
    public boolean containsLeg(Contract2 contract) {
        return indexOfLeg(contract) >= 0;
    }

    /** The number of legs of the strategy being built. */
    public int getLegCount() {
        SpreadBuilderFacade builder = legBuilder();
        return builder == null ? 0 : builder.getLegs().size();
    }

    /**
     * The contract of the strategy being built: the leg's contract for one leg, the combo of the
     * builder for several, and Contract2.EMPTY without legs.
     */
    public Contract2 getStrategyContract() {
        SpreadBuilderFacade builder = legBuilder();
        if (builder == null || builder.getLegs().isEmpty()) {
            return Contract2.EMPTY;
        }
        List<SpreadBuilderFacade.Leg> legs = builder.getLegs();
        if (legs.size() == 1) {
            return legs.get(0).getContract();
        }
        StrategyBuilderService service = getStrategyBuilder();
        Contract2 combo = service.getBuilder().getCombo().getComboContract();
        return combo == null ? Contract2.EMPTY : combo;
    }

    /** Turns every leg to the other side. */
    public void flipAllSides() {
        List<SpreadBuilderFacade.Leg> legs = legs();
        rebuild(legs, leg -> opposite(leg.getSide()), SpreadBuilderFacade.Leg::getContract);
    }

    /** Turns the leg of the contract to the other side. */
    public void flipSide(Contract2 contract) {
        int index = indexOfLeg(contract);
        if (index < 0) {
            return;
        }
        List<SpreadBuilderFacade.Leg> legs = legs();
        SpreadBuilderFacade.Leg target = legs.get(index);
        rebuild(legs, leg -> leg == target ? opposite(leg.getSide()) : leg.getSide(), SpreadBuilderFacade.Leg::getContract);
    }

    /** Turns every leg to the option of the other right at the same strike and expiry. */
    public void flipAllRights() {
        List<SpreadBuilderFacade.Leg> legs = legs();
        rebuild(legs, SpreadBuilderFacade.Leg::getSide, leg -> otherRight(leg.getContract()));
    }

    /** Turns the leg of the contract to the option of the other right. */
    public void flipRight(Contract2 contract) {
        int index = indexOfLeg(contract);
        if (index < 0) {
            return;
        }
        List<SpreadBuilderFacade.Leg> legs = legs();
        SpreadBuilderFacade.Leg target = legs.get(index);
        rebuild(legs, SpreadBuilderFacade.Leg::getSide, leg -> leg == target ? otherRight(leg.getContract()) : leg.getContract());
    }

    /** Moves every leg by the number of rows (strikes) of the series, down for a positive one. */
    public void shiftAllLegs(int rows) {
        if (rows == 0) {
            return;
        }
        List<SpreadBuilderFacade.Leg> legs = legs();
        rebuild(legs, SpreadBuilderFacade.Leg::getSide, leg -> shifted(leg.getContract(), rows));
    }

    /**
     * Replaces the leg at the index with the contract on the side; an index that is no leg adds
     * the contract as a new leg.
     */
    public void replaceLeg(Contract2 contract, int index, FixCharUtil side) {
        List<SpreadBuilderFacade.Leg> legs = legs();
        if (index < 0 || index >= legs.size()) {
            addLeg(contract, side, 1, null);
            return;
        }
        SpreadBuilderFacade.Leg target = legs.get(index);
        rebuild(legs, leg -> leg == target ? side : leg.getSide(), leg -> leg == target ? contract : leg.getContract());
    }

    private List<SpreadBuilderFacade.Leg> legs() {
        SpreadBuilderFacade builder = legBuilder();
        return builder == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(builder.getLegs());
    }

    private int indexOfLeg(Contract2 contract) {
        if (contract == null) {
            return -1;
        }
        List<SpreadBuilderFacade.Leg> legs = legs();
        for (int i = 0; i < legs.size(); i++) {
            if (Contract2.isSame(contract, legs.get(i).getContract())) {
                return i;
            }
        }
        return -1;
    }

    /** Builds the legs again with the sides and contracts given, keeping their ratios and order. */
    private void rebuild(List<SpreadBuilderFacade.Leg> legs, java.util.function.Function<SpreadBuilderFacade.Leg, FixCharUtil> side,
            java.util.function.Function<SpreadBuilderFacade.Leg, Contract2> contract) {
        SpreadBuilderFacade builder = legBuilder();
        if (builder == null || legs.isEmpty()) {
            return;
        }
        List<FixCharUtil> sides = new java.util.ArrayList<>();
        List<Contract2> contracts = new java.util.ArrayList<>();
        for (SpreadBuilderFacade.Leg leg : legs) {
            sides.add(side.apply(leg));
            contracts.add(contract.apply(leg));
        }
        builder.setAdjusting(true);
        try {
            builder.clear();
            for (int i = 0; i < legs.size(); i++) {
                Contract2 c = contracts.get(i);
                if (c != null && !Contract2.isEmpty(c)) {
                    builder.addLeg(c, sides.get(i), null, legs.get(i).getRatio());
                }
            }
        } finally {
            builder.setAdjusting(false);
        }
    }

    private static FixCharUtil opposite(FixCharUtil side) {
        if (side == FixCharUtil.BUY) {
            return FixCharUtil.SELL;
        }
        if (side == FixCharUtil.SELL) {
            return FixCharUtil.BUY;
        }
        return side;
    }

    /** The option of the other right in the chain shown; the contract itself when there is none. */
    private Contract2 otherRight(Contract2 contract) {
        Contract2 other = findInChain(contract, true, 0);
        return other != null ? other : contract;
    }

    /** The option the rows away in the chain shown; the contract itself when there is none. */
    private Contract2 shifted(Contract2 contract, int rows) {
        Contract2 other = findInChain(contract, false, rows);
        return other != null ? other : contract;
    }

    /**
     * The option of the chain shown that is the strikes away from the option (down for a positive
     * number), of the other right when asked; null when the chain holds none.
     */
    protected abstract Contract2 findInChain(Contract2 option, boolean otherRight, int strikes);

    /** The legs of a builder as a list whose clear() removes them from the builder. */
    private static final class LegSelection extends java.util.AbstractList<SpreadBuilderFacade.Leg> {
        private final SpreadBuilderFacade builder;

        LegSelection(SpreadBuilderFacade builder) {
            this.builder = builder;
        }

        @Override
        public SpreadBuilderFacade.Leg get(int index) {
            return builder.getLegs().get(index);
        }

        @Override
        public int size() {
            return builder.getLegs().size();
        }

        @Override
        public void clear() {
            builder.clear();
        }
    }
}
