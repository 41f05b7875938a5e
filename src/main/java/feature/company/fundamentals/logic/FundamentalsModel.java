package feature.company.fundamentals.logic;

import feature.company.fundamentals.ui.QuoteTablePanel;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.TransferHandler;

import jclient.BlotterComponent;
import jclient.ClientComponent;
import jclient.Contract2;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;

import cybezo.financials.CompanyFinancialsEntryType;
import cybezo.financials.CompanyFinancialsPeriodType;
import cybezo.financials.FinancialsPeriod;

import veldaren.wintab.WintabEventListener;

import trader.common.data.table.PortfolioDataModel;

/**
 * What the parts of a fundamentals window share: the manager that follows the selected company,
 * the window's table, views and hotkeys, and the financial series shown in its charts.
 */
public interface FundamentalsModel {

    /** The manager that holds the selected company and tells its listeners of changes. */
    FundamentalsManager getManager();

    /** The manager seen from the labels and fields that follow the selected company. */
    default FundamentalsManager getOwner() {
        return getManager();
    }

    /** The manager seen as the model whose selection history the selectors restore. */
    default FundamentalsManager getModel() {
        return getManager();
    }

    /** The state of the window's view. */
    FundamentalsState getState();

    /** The table of companies the window picks from. */
    PortfolioDataModel getTable();

    /** The contract menu shown under the company field; null when the window has none. */
    ClientComponent getPopupMenu();

    /** The sections the fundamentals panel lays out. */
    PanelSet getPanelSet();

    /** Drag and drop of contracts onto the window. */
    TransferHandler transferHandler();

    /** The frame the window sits in. */
    JFrame getFrame();

    HotkeyMgr getHotkeyMgr();

    TableView getTableView();

    TableModel getTableModel();

    QuoteView getQuoteView();

    Selector getSelector();

    /** Opens the item in the window; with focus the window also takes the keyboard focus. */
    void openItem(Object item, boolean focus);

    /** The contract whose financials are shown. */
    Contract2 contract();

    /** Every series type the model can give. */
    List<CompanyFinancialsEntryType> entryTypes();

    /** The series types the user chose to show. */
    List<CompanyFinancialsEntryType> enabledEntryTypes();

    /** The series types of dividends. */
    List<CompanyFinancialsEntryType> dividendEntryTypes();

    /** True once financials were received for the contract. */
    boolean hasData();

    /** True when the contract has the series. */
    boolean isAvailable(CompanyFinancialsEntryType type);

    /** The reporting periods received for the period type, oldest first. */
    List<FinancialsPeriod> periods(CompanyFinancialsPeriodType type);

    /** The data received for the key: a series type or a price key. */
    Object data(Object key);

    /** Registers a listener told when the financials change. */
    void addListener(WintabEventListener listener);

    void removeListener(WintabEventListener listener);

    /** The price history of the contract with the corporate actions it was adjusted for; null before it is loaded. */
    feature.mt.shared.history.HistorySnapshot summary();

    /** The period type the user chose to show. */
    PeriodSelection periodSelection();

    /** The period type chosen for the financials. */
    interface PeriodSelection {
        CompanyFinancialsPeriodType periodType();
    }

    /** The table view of the window. */
    interface TableView {
        /** Repaints the rows from their current values. */
        void refresh();
    }

    /** The model behind the window's table. */
    interface TableModel {
        /** The columns the table shows. */
        Columns getColumns();
    }

    /** The quote part of the window. */
    interface QuoteView {
        BlotterComponent getBlotterComponent();

        QuoteTablePanel getTablePanel();
    }

    /** The selector that lists the items of the window. */
    interface Selector {
        /** Marks the item as selected without opening it. */
        void select(Object item);
    }
}
