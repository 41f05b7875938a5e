package trader.permticket;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.TransferHandler;

import feature.font.FontType;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import belvalio.AbstractContent;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;
import veldaren.wintab.ItemList;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabAccountSelector$ShowReadOnlyAccounts;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.configuration.data.TraderConfig;
import trader.order.OrderOptions;
import trader.permticket.embed.PersistentOrderTicket;

/**
 * The controller of an order ticket window: the ticket model, the window's saved content, its
 * account selector, contract editor and summary line. The contract editor offers the contracts
 * recently entered in tickets.
 */
public class PositionEntry implements PercentLookupImpl, QuoteElementSource {

    /** Whether the account of a ticket may be picked. */
    public enum AccountState {
        ENABLED,
        DISABLED;

        public boolean isEnabled() {
            return this == ENABLED;
        }
    }

    private final PersistentOrderTicket ticketModel;
    private final AbstractContent content;
    private final OrderOptions options;
    private final AccountSelector accountSelector;
    private final JLabel summary = new JLabel();
    private ContractComboEditor contractEditor;
    private Component view;

    public PositionEntry(PersistentOrderTicket ticketModel, AbstractContent content, OrderOptions options, FontType fontType) {
        this.ticketModel = ticketModel;
        this.content = content;
        this.options = options;
        this.accountSelector = new AccountSelector(this, fontType, WintabAccountSelector$ShowReadOnlyAccounts.HIDE);
    }

    public PersistentOrderTicket getTicketModel() {
        return ticketModel;
    }

    /** Where the ticket's new orders take their defaults. */
    public OrderOptions getOptions() {
        return options;
    }

    /** The window the ticket shows in; null until one is set. */
    public Component getView() {
        return view;
    }

    public void setView(Component view) {
        this.view = view;
    }

    public ItemList getAccountSelector() {
        return accountSelector;
    }

    /** The contract editor of the ticket, made on first use. */
    public synchronized Component getContractModel() {
        if (contractEditor == null) {
            contractEditor = new ContractComboEditor(this);
        }
        return contractEditor;
    }

    /** The line below the contract editor: the ticket's contract. */
    public Component getSummaryComponent() {
        return summary;
    }

    /** The window finished laying out the ticket: the summary shows the ticket's contract. */
    public void layoutCompleted() {
        Contract2 contract = ticketModel.getRecord();
        summary.setText(Contract2.isEmpty(contract) ? "" : contract.getDisplayText());
    }

    /** The account part of a ticket's title: a space and the order's account, or nothing. */
    public static String getAccountText(Order order) {
        String account = order == null ? null : order.getAccount();
        return account == null || account.isEmpty() ? "" : " " + account;
    }

    /** The account of a ticket may be picked unless the ticket is locked. */
    public static AccountState getAccountState(PositionEntry entry) {
        return entry == null || entry.ticketModel.isLocked() ? AccountState.DISABLED : AccountState.ENABLED;
    }

    /** Brings the ticket and its summary up to date with the order. */
    @Override
    public void refresh() {
        ticketModel.refresh();
        layoutCompleted();
    }

    // ---- the window facade

    @Override
    public AbstractContent getOrMakeContent() {
        return content;
    }

    @Override
    public TraderConfig getTraderConfig() {
        return ClientContext.getInstance().getConfigHolder().getTraderConfig();
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return ApplicationMode.TRADING;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return new DefaultHotkeySelection(getHotkeyHandler(), Context.ORDER_ENTRY);
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.DEFAULT;
    }

    /** Contracts dropped on the ticket go to its contract editor. */
    @Override
    public TransferHandler getTransferHandler() {
        return contractEditor == null ? null : contractEditor.getTransferHandler();
    }

    // ---- the contract editor's history

    @Override
    public ArQuoteElements getElements() {
        return ClientContext.getInstance().getSettings().getPersistentOrderTicketConfig().getQuoteElements();
    }

    /** The ticket takes the contract, and it goes first in the history. */
    @Override
    public void addContract(Object editorId, Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return;
        }
        QuoteElement element = QuoteElement.create(contract);
        ArQuoteElements elements = getElements();
        elements.remove(element);
        elements.add(0, element);
        ticketModel.setContract(contract);
    }

    @Override
    public void removeElement(QuoteElement element) {
        getElements().remove(element);
    }
}
