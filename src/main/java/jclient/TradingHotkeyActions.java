/*
 * Connects the generic hotkey handler to the main window's trading pages, looking up the account,
 * frame, current page, columns and hotkey manager through mainWindow() on each call. Ticket
 * requests go to the window's order ticket controller. Order actions such as submit, transmit,
 * duplicate, change type, reverse and close check the current page settings first, and stop when
 * orders are disallowed or the page is the pending page. createOrder chooses between submitting
 * directly and opening an anchored ticket placed from the triggering mouse or keyboard event.
 */
package jclient;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;

import jcolumn.Columns;
import jcolumn.MultiButtonTickerColumn;

import pelbetec.BuyAction;
import pelbetec.CreateOrderAction;
import pelbetec.DefaultBuyAction;
import pelbetec.DefaultSellAction;
import pelbetec.EventSources;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.SellAction;
import pelbetec.SnapshotMDAction;
import pelbetec.selection.Context;
import pelbetec.selection.Flags;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;

import ji18n.Language;

import syvivio.OrderType;

import belvalio.NamedDefaultKey;

import portfolio.PortfolioPanel;

import trader.common.hotkey.ActionOrderOptions;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.hotkey.SelectionOrderOptions;
import trader.common.layoutrule.LayoutRule;
import trader.common.layoutrule.LayoutRules;
import trader.order.OrderKind;

/**
 * Implements the hotkey actions, for trading objects.
 */
public class TradingHotkeyActions extends HotkeyHandler2 {
    /**
     * Uses OrderKind.DEFAULT; the protected constructor lets subclasses choose another kind.
     */
    public TradingHotkeyActions() {
        this(OrderKind.DEFAULT);
    }

    protected TradingHotkeyActions(OrderKind paramOrderKind) {
        super(paramOrderKind);
    }

    @Override
    public AccountSpec accountSpec() {
        // Read from the current page's settings on every call, so the account follows page
        // switches.
        return mainWindow().currentPageSettings().getAccountSpec();
    }

    @Override
    public Context defaultContext() {
        return Context.UNKNOWN;
    }

    @Override
    public Context ownContext() {
        return Context.TRADING_PAGE;
    }

    @Override
    public JFrame parentFrame() {
        return mainWindow().frame();
    }

    @Override
    public JFrame getFrame() {
        return parentFrame();
    }

    @Override
    public BlotterComponent page() {
        return mainWindow().currentPage();
    }

    @Override
    public void refresh() {
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return mainWindow().hotkeyManager();
    }

    @Override
    public void onOrderTicket() {
        (activePage()).openTicket();
    }

    @Override
    public void orderTicketForContract(Contract2 c) {
        (activePage()).openTicket();
    }

    @Override
    public void orderTicketForSelection(SelectionContext paramString) {
        (activePage()).openTicketFor(paramString);
    }

    @Override
    public void orderTicketForContractAt(Contract2 paramStockOrderSelection , SelectionContext paramString) {
        (activePage()).openTicketFor(paramString);
    }

    /**
     * Unlike orderTicketForContractAt, this forwards the contract as well as the selection to the
     * ticket controller.
     */
    public void sendToPage(Contract2 paramStockOrderSelection , SelectionContext paramString) {
        activePage().openTicketFor(paramStockOrderSelection, paramString);
    }

    @Override
    public void onFixedTargets(Component paramBoolean, boolean paramBoolean1, boolean paramcc, FixedTargetsButton paramBoolean3) {
        activePage().showFixedTargets(paramBoolean1, paramcc, paramBoolean3);
    }

    @Override
    public Columns columns() {
        // Always taken from the first page window, not from the current page.
        return ((mainWindow().pageWindows().get(0)).getColumns());
    }

    @Override
    public void submit(Order paramBaseOrder) {
        boolean bool = ClientContext.isNormalFlow();
        if (bool) {
            // In the normal flow, an order for a page whose settings disallow orders is dropped
            // without any message; outside the normal flow nothing is submitted.
            if (!mainWindow().currentPageSettings().allowsOrders()) {
                return;
            }
            super.submit(paramBaseOrder);
        }
    }

    @Override
    public void submitAll(List<Order> paramOrderRequest) {
        boolean bool = ClientContext.isAlternateFlow();
        if (bool == false) {
            // The same guard as submit, applied to a batch: the whole list is dropped when the
            // page disallows orders.
            if (!mainWindow().currentPageSettings().allowsOrders()) {
                return;
            }
            super.submitAll(paramOrderRequest);
        }
    }

    @Override
    public void handleSelection(pelbetec.selection.HotkeySelection2[] paramArrayOfHotkeySelection, boolean paramBoolean, pelbetec.selection.HotkeySelection paramHotkeySelection, FixedTargetsButton paramBoolean3) {
        final boolean bool = ClientContext.isNormalFlow();
        int i = paramArrayOfHotkeySelection.length;
        // In the normal flow, only a non-empty selection whose first item is neither a TickerRow
        // nor a PopupItem reaches the superclass, and that path skips the fixed targets. Empty,
        // ticker and popup selections only apply the fixed targets to the page list.
        if (bool) {
            if (i <= 0) {
                mainWindow().pageList().applyFixedTargets(paramBoolean, paramBoolean3);
                return;
            }
            i = paramArrayOfHotkeySelection[0].getItem() instanceof TickerRow ? 1 : 0;
            if (i != 0) {
                mainWindow().pageList().applyFixedTargets(paramBoolean, paramBoolean3);
                return;
            }
            i = paramArrayOfHotkeySelection[0].getItem() instanceof jclient.popup.PopupItem ? 1 : 0;
        }
        // Outside the normal flow, i keeps the array length, so only an empty selection reaches
        // the superclass, and the fixed targets are applied in both cases.
        if (i == 0) {
            super.handleSelection(paramArrayOfHotkeySelection, paramBoolean, paramHotkeySelection, paramBoolean3);
            if (bool)
                return;
        }

        mainWindow().pageList().applyFixedTargets(paramBoolean, paramBoolean3);
    }

    @Override
    public void createOrder(OrderCreator paramOrderCreator, NamedDefaultKey paramRiskCheckResult, Contract2 paramBaseOrderSelection, trader.order.OrderOptions paramContractSelectionButton) {
        final boolean bool = ClientContext.isNormalFlow();
        applyDefaults(paramOrderCreator, paramRiskCheckResult);
        boolean dd = OrderKind.isPreset(paramOrderCreator.getKind());

        if (bool) {
            // Preset kinds keep their own account; other kinds get the default account.
            if (!dd)
                paramOrderCreator.setAccount(defaultAccount());
            // The pending page cannot create orders, so the user is told and nothing is submitted
            // or opened.
            if (mainWindow().currentPageSettings().onPendingPage()) {
                showMessage("NoPendingPageOrders");
                return;
            }
            // From here the flag means that a ticket should be opened. Only a located contract
            // with action or selection options qualifies, so an unlocated contract is submitted
            // straight away.
            dd = paramBaseOrderSelection.isLocated()
                    && (paramContractSelectionButton instanceof ActionOrderOptions || paramContractSelectionButton instanceof SelectionOrderOptions);
        }

        if ( !dd ) {
            submitOrder( paramBaseOrderSelection, paramOrderCreator, page(), paramContractSelectionButton );
            return;
        }

        SelectionContext sc = null;
        if ( bool && paramContractSelectionButton instanceof SelectionOrderOptions )
            sc = paramOrderCreator.getSelectionContext();
        else {
            // In the normal flow this cast only ever sees ActionOrderOptions. The flag above
            // admits only action or selection options, and selection options were handled just
            // before.
            CreateOrderAction coa = ((ActionOrderOptions)paramContractSelectionButton).getAction();

            boolean mouse = coa.getTriggerEvent() instanceof MouseEvent;
            if ( !bool || ( mouse && ( coa instanceof BuyAction || coa instanceof SellAction ) ) )
            {
                MouseEvent me = (MouseEvent) coa.getTriggerEvent();
                // A mouse-triggered buy or sell builds the selection from the ticker column button
                // under the mouse.
                sc = SnapshotMDAction.createSelection(me.getComponent(),MultiButtonTickerColumn.hitButton(me));
            }

            // keyboard-triggered default actions open the ticket below the selected cell
            if ( !bool || coa instanceof DefaultBuyAction || coa instanceof DefaultSellAction )
            {
                Component c = EventSources.componentOf(coa.getTriggerEvent());
                CustomTable tbl = HotkeyAction.findAncestor(CustomTable.class,c);
                Rectangle r = tbl.getCellRect(tbl.getSelectedRow(),
                tbl.getSelectedColumn(),true);
                // A cell 18 pixels high moves the ticket location down by 36 pixels.
                paramOrderCreator.getSelectionContext().getLocation().y += r.height * 2;
                sc = paramOrderCreator.getSelectionContext();
            }
        }

        if ( !bool || sc != null )
        {
            // The ticket is anchored to the computed location before the launcher opens it.
            sc.setAnchored(true);
            mainWindow().orderManager().ticketLauncher().open(paramBaseOrderSelection , sc );
            return;
        }

        // The order is submitted directly when no ticket has been opened for it.
        submitOrder( paramBaseOrderSelection, paramOrderCreator, page(), paramContractSelectionButton );
    }

    @Override
    public void updateTrailingColumns() {
        boolean bool = ClientContext.isAlternateFlow();
        WatchlistRegistry localtc = mainWindow().pageList();
        // Outside the alternate flow, the trailing-column layout rule is applied to each non-null
        // page whose settings ask for the column; in the alternate flow the loop returns before
        // applying anything.
        for (int i = 0; i < localtc.size(); i++) {
            BlotterComponent component = localtc.get(i);
            if (bool)
                return;
            if (component != null && component.pageSettings().shouldShowTrailingColumn())
                LayoutRules.apply(LayoutRule.TRAILING_COLUMN, component);
        }
    }

    @Override
    public void refreshPage() {
        mainWindow().currentPage().refreshData();
    }

    @Override
    public void activate(Component paramContract2 , HotkeySelection2[] par2) {
        mainWindow().activate(paramContract2);
    }

    @Override
    public void transmitOrder(Order paramOrder) {
        // Outside the alternate flow, transmitting from the pending page shows an info message
        // instead; in the alternate flow the superclass always transmits.
        if ( !ClientContext.isAlternateFlow() && mainWindow().currentPageSettings().onPendingPage() )
        {
            showMessage("MainWin_Inf_22");
            return;
        }
        super.transmitOrder(paramOrder);
    }

    @Override
    public void duplicateOrder(Order paramOrder) {
        // This guard is shared with changeOrderType and reverseOrder: the pending page shows the
        // NoPendingPageOrders text, and in the alternate flow the call does nothing.
        if (ClientContext.isAlternateFlow() == false) {
            if (mainWindow().currentPageSettings().onPendingPage()) {
                showMessage("NoPendingPageOrders");
                return;
            }
            super.duplicateOrder(paramOrder);
        }
    }

    @Override
    public void changeOrderType(Order paramOrder, OrderType paramOrderType) {
        if (ClientContext.isAlternateFlow() == false) {
            if (mainWindow().currentPageSettings().onPendingPage()) {
                showMessage("NoPendingPageOrders");
                return;
            }
            super.changeOrderType(paramOrder, paramOrderType);
        }
    }

    @Override
    protected void reverseOrder(Order paramOrder, OrderType paramOrderType) {
        if (ClientContext.isAlternateFlow() == false) {
            if (mainWindow().currentPageSettings().onPendingPage()) {
                showMessage("NoPendingPageOrders");
                return;
            }
            super.reverseOrder(paramOrder, paramOrderType);
        }
    }

    @Override
    public void closePosition(Contract2 paramBaseOrderSelection) {
        // Positions are closed only in the normal flow, and never from the pending page, which
        // gets its own info message.
        if (ClientContext.isNormalFlow() == true) {
            if (mainWindow().currentPageSettings().onPendingPage() == true) {
                showMessage("MainWin_Inf_15");
                return;
            }
            super.closePosition(paramBaseOrderSelection);
        }
    }

    @Override
    public void onRowActivated(Flags paramFlags) {
        int i = paramFlags.getSelectedRow();
        final boolean bool = ClientContext.isAlternateFlow();
        BlotterComponent component = mainWindow().currentPage();
        boolean proceed;
        // Outside the alternate flow, the activation is ignored when there is no page, while a row
        // is being edited, or for an unselectable row. Otherwise the row becomes the only selected
        // row, and a PortfolioPanel page also gets its selection activated.
        if (!bool) {
            if (component == null)
                return;
            if (component.editState().isEditing())
                return;
            if (!component.isSelectableRow(i))
                return;
            component.table().getSelectionModel().setSelectionInterval(i, i);
            proceed = component instanceof PortfolioPanel;
        } else {
            proceed = component.editState().isEditing();
        }
        if (!proceed)
            return;
        ((PortfolioPanel) component).setSelectionActive(true);
    }

    @Override
    public boolean hasSelection(HotkeySelection2[] paramArrayOfHotkeySelection) {
        final boolean bool = ClientContext.isNormalFlow();
        // In the normal flow a null or empty array means no selection, and one or more elements
        // give true.
        if (bool && paramArrayOfHotkeySelection == null) {
            return false;
        }
        final int i = paramArrayOfHotkeySelection.length;
        if (!bool)
            return ((i & 0x1) != 0);
        return i > 0;
    }

    @Override
    public boolean hasAnySelection(HotkeySelection2[] paramArrayOfHotkeySelection) {
        final boolean bool = ClientContext.isAlternateFlow();
        if (!bool && paramArrayOfHotkeySelection == null) {
            return false;
        }
        final int i = paramArrayOfHotkeySelection.length;
        if (bool)
            return ((i & 0x1) != 0);
        return i > 0;
    }

    @Override
    protected boolean isSelectionSupported(HotkeySelection2[] paramArrayOfHotkeySelection) {
        final boolean bool = ClientContext.isNormalFlow();
        BlotterComponent component = page();
        // In the normal flow a missing page means the selection is unsupported; otherwise the page
        // decides from the selection.
        if (bool) {
            if (component == null) {
                return false;
            }
            component = page();
        }
        return component.supports(paramArrayOfHotkeySelection);
    }

    private jclient.page.OrderTicketController activePage() {
        // The target of every ticket-opening method in this class.
        return mainWindow().orderTicketController();
    }

    public void showMessage(String str) {
        // The key is turned into text by Language.getText and shown as an info message over the
        // main frame.
        jutils.StringUtils.showInfo(mainWindow().frame(), Language.getText(str));
    }
}
