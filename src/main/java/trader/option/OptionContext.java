package trader.option;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;
import feature.customspread.CustomSpread;
import feature.optionseries.OptionSeriesFeature;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.FixCharUtil;
import jsecdef.OrderBatch;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;
import trader.common.data.DataStore;
import trader.common.hotkey.HotkeyHandler2;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionData;
import trader.option.data.OptionTraderConfig;
import trader.option.data.ChainModel;
import trader.option.data.OptionChainSettings;
import trader.option.gui.GuiModel;
import trader.option.gui.OptionChainView;
import veldaren.sidecar.SidecarRegistry;
import trader.option.gui.OptionTraderPage;
import trader.option.logic.StateLogic;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * What the parts of an option trader (its page, chain, combo panel and logic) ask of the window
 * that holds them: its models, settings, page, hotkeys, and the actions it takes contracts with.
 */
public interface OptionContext {
    ActivatableContainer getTabable();

    OptionTraderPage getOptionPanel();

    GuiModel getGuiModel();

    OptionData getOptionData();

    /** The combo (leg) panel of the page. */
    OptionComboPanel getComboHandler();

    OptionTraderContent getContent();

    /** The store the quote section's contracts are picked into. */
    DataStore getQuoteData();

    StateLogic getStateLogic();

    HotkeyHandler2 getHotkeys();

    OptionTraderConfig getConfig();

    HotkeyMgr getHotkeyMgr();

    /** Handles drags of contracts out of the chain. */
    TransferHandler getTransferHandler();

    /** Same as getTransferHandler. */
    default TransferHandler transferHandler() {
        return getTransferHandler();
    }

    /** The sidecars of the window: those its tab keeps; null while the window is in no tab. */
    default SidecarRegistry sidecarRegistry() {
        return getTabPanel();
    }

    /** Whether the window keeps sidecars beside it. */
    default boolean hasSidecar() {
        return sidecarRegistry() != null;
    }

    /** The chain the window shows. */
    default ChainModel chainModel() {
        return getGuiModel().chainModel();
    }

    /** How the window's chain tables select and sort. */
    default OptionChainSettings chainSettings() {
        return getGuiModel().chainSettings();
    }

    /** The view showing the window's chain tables. */
    default OptionChainView chainView() {
        return getGuiModel().chainView();
    }

    /** Whether the chain tables show a context menu. */
    default boolean isPopupMenuEnabled() {
        return true;
    }

    /** The hotkeys the chain's context menu acts through. */
    default HotkeyHandler2 popupSource() {
        return getHotkeys();
    }

    /** The settings context the chain's context menu is shown in. */
    default Context popupParent() {
        return getContext();
    }

    /** Whether the chain is shown in a sidecar beside another window; the sidecar host says so. */
    default boolean isSidecar() {
        return false;
    }

    IContentProvider getContentProvider();

    JComponent getPanelComponent();

    boolean hasPanel();

    Tab getTabPanel();

    Context getContext();

    Layout getLayout();

    /** Whether the chain shows a single exchange. */
    boolean isSingleExchangeSelected();

    /** Whether the chain shows a group of underlyings. */
    boolean isGroupSelected();

    /** The filter the combo panel's chain applies for the contract. */
    FixCharUtil createContractFilter(Contract2 contract);

    /** The side of the contract's leg in the combo being built; NONE when the contract is no leg. */
    default FixCharUtil getSide(Contract2 contract) {
        OptionComboPanel combo = getComboHandler();
        if (combo == null || contract == null) {
            return FixCharUtil.NONE;
        }
        for (trader.option.combo.ComboLeg leg : combo.getManager().getLegs()) {
            if (leg != null && contract.equals(leg.getContract())) {
                return leg.getSide();
            }
        }
        return FixCharUtil.NONE;
    }

    OptionSeriesFeature getOptionSeriesFeature();

    boolean isOptionSeriesEnabled();

    /** Makes focus traversal walk the container's components; disposing undoes it. */
    Disposable bindTraversal(Container container, TraversePolicy policy);

    /** Whether the window's data is loaded. */
    boolean isReady();

    /** Pastes the copied symbols into the window's model. */
    void pasteSymbols();

    /** Shows the text over the window; null removes it. */
    void setWatermark(String watermark);

    boolean acceptsRow(OrderRow row);

    void onSpreadDrop(CustomSpread spread, OrderRow row);

    /** Adds the contract to the quote section. */
    void addContract(Contract2 contract, OrderRow row);

    /** Adds the contract as a leg of the combo being built; client tells the side and size. */
    void addComboLeg(Contract2 contract, int client, SelectionContext context);

    /** Applies the what-if batch to the combo panel. */
    void applyBatch(OrderBatch batch, boolean includePositionMargin);
}
