/*
 * Window configuration for FA model allocation. It has no linking, filtering, sorting or grouping,
 * sizes columns automatically, and stays persistent. It supplies the window's hotkey manager,
 * buttons manager, layout and selection panels, and order model. addInvestmentButtons rebuilds the
 * button bar for the investment type being shown. load attaches the selection listener and unload
 * detaches it, so the two calls must come in pairs.
 */
package trader.faModelAllocation;

import java.awt.Color;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import talrenex.ExecTableColumnCollection;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import belvalio.Settings;

import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;

import portfolio.PortfolioPageModelsSupport;

import trader.common.data.table.TableModelHolder;
import trader.common.order.ClearingHandler;
import trader.common.order.DestinationTreeModel;
import trader.common.order.TradingSession2;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigPanel;
import trader.configuration.data.LayoutConfigPanel;
import trader.configuration.data.SelectionConfigPanel;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.TraderConfigType;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

public class FaModelAllocationConfig extends TraderConfig {

    /**
     * Together with the next three overrides, this turns off linking, filtering, sorting and
     * grouping for this window type.
     */
    @Override
    public boolean supportsLink() {
        return false;
    }

    @Override
    public boolean supportsFilter()
    {
        return false;
    }

    @Override
    public boolean supportsSort()
    {
        return false;
    }

    @Override
    public boolean supportsGrouping() {
        return false;
    }

    /**
     * Columns are resized automatically instead of keeping user widths.
     */
    @Override
    public ColumnResizeStrategy getResizeStrategy() {
        return ColumnResizeStrategy.AUTO;
    }

    public boolean isShowTransfers() {
        return m_showTransfers;
    }


    @Override
    public void setShowTransfers(boolean enable) {
        this.m_showTransfers = enable;
    }

    /**
     * Show transfers
     */
    private boolean m_showTransfers = true;

    public FaModelAllocationConfig() {
        // Pairs the FA model allocation config type with the rebalance column collection, so the
        // table uses rebalance execution columns.
        super(TraderConfigType.FA_MODEL_ALLOCATION, ExecTableColumnCollection.WinType.REBALANCE);

        setPersistent(true);
    }

    @Override
    public String getTitle() {
        return Tags.FA_MODEL_ALLOCATION.getText();
    }

    @Override
    protected HotkeyMgr createHotkeyMgr() {
        return new FaModelAllocationHotkeyMgr();
    }

    @Override
    public void load(ClientContext context, Settings st) {
        // The superclass loads the saved settings before the selection listener is attached and
        // the config is marked configured.
        super.load(context, st);

        getSelectionModel().attach(getSelectionListener());

        setConfigured(true);
        setPersistent(true);
    }

    /**
     * Builds the button bar for an investment type and replaces the existing buttons with it. A
     * null type, or set data items, returns before anything is replaced. The type-specific buttons
     * come first, then transmit, reset, save and show-transfer. For example, Reallocate gives five
     * buttons: create investment orders followed by the four common ones.
     */
    public void addInvestmentButtons(PortfolioPageModelsSupport.InvestmentType investment) {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        if (investment == null) {
            return;
        }

        final ButtonsMgr buttonsMgr = getButtonsMgr();
        final ArButton button = new ArButton();

        // Returns after the manager and empty button are made but before either is used, so the
        // current buttons stay.
        if (dataItems != null)
            return;

        switch (investment) {
            case InitialInvestment:
                addButton(button, new CreateInvestmentOrders())           ;
                break;
            case PartialPurchase:
                addButton(button, new FaModelImportFromFileAction())      ;
                addButton(button, new FaModelExportAction())              ;
                // The reallocation orders button is the only one given explicit colours: a red
                // background with white text.
                addButton(button, new CreateReallocationOrdersAction(), Color.RED, Color.WHITE);
                break;
            case DivestPartialSale:
                addButton(button, new CreateDivestOrdersAction());
                break;
            case Reallocate:
                addButton(button, new CreateInvestmentOrders());
                break;
            case DivestLiquidation:
                addButton(button, new CreateDivestOrdersAction());
                break;
            default:
                break;
        }

        // These four are added after every type's buttons, including types that fall through to
        // default.
        addButton(button, new FaModelTransmitAction())  ;
        addButton(button, new FaModelResetAction())     ;
        addButton(button, new SaveInvestmentAction())   ;
        addButton(button, new ShowTransferAction())     ;

        // The whole ArButton replaces the manager's buttons at once instead of appending.
        buttonsMgr.replaceButtons(button);
    }

    @Override
    public void initPanels() {
        // The layout panel is added before the selection panel, which sets the order the panels
        // appear in.
        addPanel(createPanel());
        addPanel(new SelectionConfigPanel(getSelectionModel()));
    }

    @Override
    public ConfigPanel createPanel() {
        return new LayoutConfigPanel(getColumnCollection(),
                getColumnLayout());
    }

    private static void addButton(ArButton button,
                                  HotkeyAction action,
                                  Color back, Color fore) {
        // The presentation takes the action's label as its text, so renaming an action also
        // renames its button.
        button.add(new ConfigurableButton(new ConfigurablePresentation(back, fore, action.getLabel()), action));
    }

    private static void addButton(ArButton button, HotkeyAction action) {
        button.add(new ConfigurableButton(new ConfigurablePresentation(action.getLabel()), action));
    }

    @Override
    protected ButtonsMgr createButtonsMgr() {
        return new ButtonsMgr();
    }

    @Override
    public DestinationTreeModel createOrderModel(TableModelHolder tableModelHolder,
                                     ClearingHandler client,
                                     TradingSession2 tradingSession) {
        return new FaModelOrderModel(tableModelHolder, this, client, tradingSession);
    }

    public final Layout getColumnLayout() {

        // A new layout is made on each call and filled with the current column collection, so
        // callers never share one instance.
        final Layout layout = LayoutKeys.FA_MODEL_ALLOCATION.createLayout();

        layout.setColumns(getColumnCollection());

        return layout;
    }

    @Override
    public void unload() {
        super.unload();

        // Detaches the listener that load attached. The config stays persistent after unloading.
        getSelectionModel().detach(getSelectionListener());

        setPersistent(true);
    }

    /** The column layout the window's table starts with. */
    public Layout getLayout() {
        // Returns a freshly built layout each time, so changes to one returned layout do not
        // appear in the next.
        return getColumnLayout();
    }

    /** The buttons the window's button bar shows. */
    public ButtonsMgr getButtonConfig() {
        // Returns the manager filled by addInvestmentButtons.
        return getButtonsMgr();
    }

    /** Same as isShowTransfers: the accepted transfers are allocated in the window's table. */
    public boolean isAllocationEnabled() {
        return isShowTransfers();
    }
}
