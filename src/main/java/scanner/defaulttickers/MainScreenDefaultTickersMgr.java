/*
 * Loads scanner parameters for the main screen and fills a blotter table with default ticker rows.
 * requestTickers attaches a callback to a PendingRequest and calls loadScanParameters, which
 * either answers from the cached parameterResponse or registers a ParameterRequest and asks the
 * scanner client, answering at once when the returned response is already valid. findInstruments
 * filters the cached instrument list, and the static fillTable and fillSectionsWithDetail remove
 * rows above the first editable row, then insert and subscribe ticker rows. A static stage value,
 * starting at 6, gates most of this: the loading branches run only while it differs from
 * SUCCESS_CODE, and each section fill bumps it unless StringUtils reports a lock.
 */
package scanner.defaulttickers;

import feature.group.GroupEvent;
import feature.mainwin.MainWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;

import jclient.ChangeableRow;
import jclient.BlotterComponent;
import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.page.RowSelector;

import jfix.ColumnFilter;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import rallero.ConnectionObserver;

import belvalio.WindowGroup;

import jtable.basic.TableView;

import jutils.StringUtils;

import scanner.Instrument;
import scanner.InstrumentList;
import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;

/**
 * parameterResponse, connectionListener and pendingRequest belong to one instance, but stage,
 * requestInFlight and defaultTickers are static and so shared by every instance and by
 * ConnectionListener.
 */
public class MainScreenDefaultTickersMgr {
    private static final int TICKER_SLOT_OFFSET = 3;
    private static final String LOG_PREFIX = "MainScreenDefaultTickersMgr.";
    /**
     * Holds an empty contract array; nothing here reassigns it, and getTickers hands it out.
     */
    private static TickerArrayHolder defaultTickers = new TickerArrayHolder(new Contract2[0]);
    /**
     * Added on top of the real-time block when fillSectionsWithDetail works out how many rows to
     * scan for an editable one.
     */
    private static final int TICKER_SLOT_COUNT = 3;

    /**
     * Stage value at which requestTickers reuses the existing request, loadScanParameters and
     * findInstruments skip their work, and getPollDelay returns 69.
     */
    public static final int SUCCESS_CODE = 0;

    public static final String UNKNOWN_MARK = "?";
    /**
     * EMPTY_RESPONSE is compared by reference in loadScanParameters as the nothing-cached marker;
     * ConnectionListener puts it back on disconnect.
     */
    private ScanParameterResponse parameterResponse = ScanParameterResponse.EMPTY_RESPONSE;
    /**
     * Passed to the scanner client with each parameter request, so a disconnect reaches this
     * manager.
     */
    private final ConnectionObserver connectionListener = new ConnectionListener(this);
    private PendingRequest pendingRequest;
    /**
     * Static, so one flag decides for all instances whether new callbacks go to the deferred list
     * of a running request.
     */
    private static boolean requestInFlight;
    private static int stage;

    static {
        // Starting at 6 rather than SUCCESS_CODE makes getPollDelay return 0 and lets the loading
        // branches run from the start.
        setStage(6);
    }

    private static ClientContext getApp() {
        return ClientContext.getInstance();
    }

    private ConnectionObserver getConnectionListener() {
        return connectionListener;
    }

    public ScanParameterResponse getParameterResponse() {
        return parameterResponse;
    }

    /**
     * Synchronized so checking and replacing pendingRequest is atomic per instance. While a
     * request is unfinished the callback is only attached, to the deferred list if requestInFlight
     * is set, and nothing new is sent; otherwise a fresh PendingRequest gets the callback and
     * parameters are loaded. When stage equals SUCCESS_CODE the current pendingRequest is used as
     * is.
     */
    public synchronized void requestTickers(final ResultCallback callback) {
        int defaultTickersStage = getStage();
        PendingRequest request = this.pendingRequest;
        if (defaultTickersStage != SUCCESS_CODE) {
            // a request that is still running only collects the callback
            if (request != null && !request.isFinished()) {
                if (requestInFlight) {
                    PendingRequest.addDeferredCallback(this.pendingRequest, callback);
                    return;
                }
                PendingRequest.addCallback(this.pendingRequest, callback);
                return;
            }
            this.pendingRequest = new PendingRequest(this, null);
            request = this.pendingRequest;
        }
        PendingRequest.addCallback(request, callback);
        loadScanParameters(new ParameterListener(this));
    }

    /**
     * Does nothing when stage equals SUCCESS_CODE. A cached response is delivered synchronously;
     * otherwise the ParameterRequest is registered before the scanner client is asked, so a reply
     * arriving afterwards already has a listener.
     */
    private void loadScanParameters(final ParameterCallback parameterCallback) {
        int sevenOnes = getStage();
        if (sevenOnes != SUCCESS_CODE) {
            if (this.parameterResponse == ScanParameterResponse.EMPTY_RESPONSE) {
                ParameterRequest callback;
                callback = new ParameterRequest(this, parameterCallback, true, null);

                getApp().getListenerRegistry().add(callback);
                ScanParameterResponse parameter = getApp().getMarketDataClient().getScannerClient().requestParameters(ScanParametersContext.All, this.connectionListener);
                // sevenOnes is known to be non-zero here, so a null response always returns early
                // and leaves the ParameterRequest registered.
                if (sevenOnes != 0) {
                    if (parameter == null) {
                        return;
                    }
                }
                // A response that is already valid is delivered directly and the listener removed;
                // an invalid one leaves the ParameterRequest registered.
                if (parameter.isValid()) {
                    parameterCallback.onResponse(parameter);
                    getApp().getMarketDataClient().getScannerClient().removeListener(callback);
                }
            } else {
                parameterCallback.onResponse(this.parameterResponse);
            }
        }
    }

    /**
     * Keeps cached instruments whose location code equals locationCode and, when instrumentType is
     * non-empty, that match it as a security type; an empty type accepts every instrument at that
     * location. The filter runs only while getPollDelay is 0; if it runs and finds nothing, or the
     * response is invalid, the list holds just Instrument.INVALID.
     */
    private List<Instrument> findInstruments(String locationCode, String instrumentType) {
        boolean ch = getPollDelay() == 0;
        List<Instrument> insts = new ArrayList<>();
        boolean bl = this.parameterResponse.isValid();
        if (ch) {
            if (bl) {
                InstrumentList list = this.parameterResponse.getInstrumentList();
                int clear = 0;
                // Acts as a for loop: ch stays true, so only the size check ends it.
                do {
                    if (clear >= list.size()) break;
                    Instrument inst = (Instrument) list.get(clear);
                    bl = StringUtils.equals(inst.getLocationCode(), locationCode);
                    if (bl) {
                        bl = StringUtils.isEmpty(instrumentType);
                        if (!bl) {
                            bl = inst.matchesSecType(instrumentType);
                            if (bl) {
                                insts.add(inst);
                            }
                        } else {
                            insts.add(inst);
                        }
                    }
                    ++clear;
                } while (ch);
            }
            bl = insts.isEmpty();
        }
        if (bl) {
            insts.add(Instrument.INVALID);
        }
        return insts;
    }

    /**
     * Inserts and subscribes every contract as consecutive rows; a null component or empty holder
     * does nothing. With getPollDelay at 0 any open edit is cancelled, the first editable row
     * among the first contract-count rows is found, that many rows minus its index are removed
     * from the top, and insertion starts at row 0. For 3 contracts with row 1 editable, 2 rows go
     * and the contracts land in rows 0 to 2.
     */
    public static void fillTable(TickerArrayHolder tickerArrayHolder, BlotterComponent component) {
        Contract2[] tiArray = tickerArrayHolder.getContracts();
        int oDelay = getPollDelay();
        boolean bl = tiArray.length > 0;
        if (component == null || !bl) {
            return;
        }
        TableView table = component.getTable();
        boolean isEditing = table.isEditing();
        int rowCount = isEditing ? 1 : 0;
        if (oDelay == 0) {
            if (isEditing) {
                table.getCellEditor().cancelCellEditing();
            }
            rowCount = tiArray.length;
        }
        int editableRow = -1;
        int firstRow = -1;
        for (int row = 0; row < rowCount; row++) {
            boolean isRowEditable = component.isEditableRow(row);
            // With a non-zero delay rowCount is at most 1, so only row 0 is checked: firstRow
            // becomes 1 if it is editable, else 0.
            if (oDelay != 0) {
                firstRow = isRowEditable ? 1 : 0;
                break;
            }
            if (isRowEditable) {
                editableRow = row;
                firstRow = editableRow;
                break;
            }
        }
        if (oDelay == 0) {
            if (firstRow != -1) {
                ClientComponent mainscr = MainWindow.getInstance().getPopup();
                if (mainscr != null) {
                    mainscr.setVisible(false);
                }
                // Always removes index 0 because the remaining rows shift up after each removal.
                for (int row = 0; row < rowCount - editableRow; row++) {
                    component.removeRow(0);
                }
            }
            firstRow = 0;
        }
        int row = firstRow;
        for (Contract2 tickerInfo : tiArray) {
            component.insertRow(row++, tickerInfo);
            component.subscribe(tickerInfo);
        }
    }

    /**
     * Same as fillSectionsWithDetail with selection of the last inserted row switched on.
     */
    public static void fillSections(TickerArrayHolder rtTh, TickerArrayHolder dTh, TickerArrayHolder fxTh, TickerArrayHolder gTh, BlotterComponent component) {
        MainScreenDefaultTickersMgr.fillSectionsWithDetail(rtTh, dTh, fxTh, gTh, component, true);
    }

    /**
     * Lays out up to four groups (real-time, delayed, forex, g) in that order, each with an
     * optional header, subscribes every ticker, logs the symbols, then selects a row or schedules
     * a popup.
     */
    public static void fillSectionsWithDetail(TickerArrayHolder rtTh, TickerArrayHolder dTh, TickerArrayHolder fxTh, TickerArrayHolder gTh, BlotterComponent component, boolean selectFirstInserted) {
        Contract2[] anArray = dTh.getContracts();
        int sevenOnes = MainScreenDefaultTickersMgr.getStage();
        Contract2[] rtArray = rtTh.getContracts();
        Contract2[] fArray = fxTh.getContracts();
        Contract2[] gArray = gTh.getContracts();
        boolean dTiOn = anArray.length > 0;
        boolean rTiOn = rtArray.length > 0;
        boolean fxTiOn = fArray.length > 0;
        boolean gTiOn = gArray.length > 0;
        if (component == null || !rTiOn && !dTiOn && !fxTiOn && !gTiOn) {
            if (!StringUtils.isLocked()) {
                // Stage advances even on this early exit unless StringUtils reports a lock.
                MainScreenDefaultTickersMgr.setStage(++sevenOnes);
            }
            return;
        }
        TableView table = component.getTable();
        boolean isEditing = table.isEditing();
        if (isEditing) {
            table.getCellEditor().cancelCellEditing();
        }
        // a section gets a header row only when it has tickers and a title
        boolean rSect = rTiOn && StringUtils.isNotEmpty(rtTh.getTitle());
        boolean dSect = dTiOn && StringUtils.isNotEmpty(dTh.getTitle());
        boolean fSect = fxTiOn && StringUtils.isNotEmpty(fxTh.getTitle());
        boolean gSect = gTiOn && StringUtils.isNotEmpty(gTh.getTitle());
        // Each non-empty group counts as one spacer, an optional header and its tickers, plus
        // TICKER_SLOT_COUNT. For 2 titled real-time tickers and 1 untitled delayed ticker: first =
        // 1+1+2 = 4, last = 3+4+2 = 9, so rows 0 to 8 are scanned.
        int first = rTiOn ? 1 + (rSect ? 1 : 0) + rtArray.length : 0;
        int last = TICKER_SLOT_COUNT + first;
        last += dTiOn ? 1 + (dSect ? 1 : 0) + anArray.length : 0;
        last += fxTiOn ? 1 + (fSect ? 1 : 0) + fArray.length : 0;
        last += gTiOn ? 1 + (gSect ? 1 : 0) + gArray.length : 0;
        int n5 = last;
        int cntRet = -1;
        for (int row = 0; row < n5; row++) {
            if (component.isEditableRow(row)) {
                cntRet = row;
                break;
            }
        }
        if (cntRet != -1) {
            ClientComponent mainscr = MainWindow.getInstance().getPopup();
            if (mainscr != null) {
                mainscr.setVisible(false);
            }
            // With last at 9 and the first editable row at 2, seven rows are removed from the top.
            for (int i2 = 0; i2 < n5 - cntRet; i2++) {
                component.removeRow(0);
            }
        }
        // Ends as the row of the last ticker inserted across all groups, which is the row that
        // gets selected.
        ChangeableRow contract = null;
        StringBuilder tiToString = new StringBuilder();
        tiToString.append(rTiOn ? "real-time:" : "");
        // Real-time rows start at slot 3, leaving rows 0 to 2 ahead of them.
        int slot = rTiOn ? 3 : 0;
        if (rSect) {
            component.insertHeader(slot++, rtTh.getTitle(), false);
        }
        for (Contract2 tickerIdentifier : rtArray) {
            contract = component.insertRow(slot++, tickerIdentifier);
            component.subscribe(tickerIdentifier);
            tiToString.append(tickerIdentifier.getSymbol()).append(", ");
        }
        tiToString.append(dTiOn ? "delayed: " : "");
        // The delayed group gets the 3-row gap only when no real-time group precedes it.
        slot += !rTiOn && dTiOn ? 3 : 0;
        if (dSect) {
            component.insertHeader(slot++, dTh.getTitle(), false);
        }
        for (Contract2 tickerIdentifier : anArray) {
            contract = component.insertRow(slot++, tickerIdentifier);
            component.subscribe(tickerIdentifier);
            tiToString.append(tickerIdentifier.getSymbol()).append(", ");
        }
        tiToString.append(fxTiOn ? "forex: " : "");
        // Adds 0 when forex is present after a real-time or delayed group and 3 in every other
        // case, even when forex is empty; the g group uses the same rule. In the 2+1 example slot
        // runs 3 (header), 4, 5, 6, then jumps to 10 and 13.
        slot += (rTiOn || dTiOn) && fxTiOn ? 0 : 3;
        if (fSect) {
            component.insertHeader(slot++, fxTh.getTitle(), false);
        }
        for (Contract2 tickerIdentifier : fArray) {
            contract = component.insertRow(slot++, tickerIdentifier);
            component.subscribe(tickerIdentifier);
            tiToString.append(tickerIdentifier.getSymbol()).append(", ");
        }
        tiToString.append(gTiOn ? "residence: " : "");
        slot += (rTiOn || dTiOn || fxTiOn) && gTiOn ? 0 : 3;
        if (gSect) {
            component.insertHeader(slot++, gTh.getTitle(), false);
        }
        for (Contract2 tickerIdentifier : gArray) {
            contract = component.insertRow(slot++, tickerIdentifier);
            component.subscribe(tickerIdentifier);
            tiToString.append(tickerIdentifier.getSymbol()).append(", ");
        }
        StringUtils.log("Main screen populated by tickers:" + tiToString.toString());
        boolean bl2 = selectFirstInserted && contract != null;
        // Only g-group tickers whose filter is ColumnFilter.SPECIAL, compared by reference,
        // qualify for the popup.
        Contract2[] pTIs = Arrays.stream(gArray).filter(MainScreenDefaultTickersMgr::isSpecialTicker).toArray(MainScreenDefaultTickersMgr::newTickerArray);
        if (pTIs.length != 0) {
            // One qualifying ticker is picked at random; the task runs later on the Swing event
            // thread with the selection flag, row and component, and the direct selection below
            // runs only when none qualifies.
            Contract2 positionTickerIdentifier = pTIs[new Random().nextInt(pTIs.length)];
            SwingUtilities.invokeLater(new TickerPopupTask(positionTickerIdentifier, bl2, contract, component));
        } else if (bl2) {
            RowSelector.selectRow(contract, component);
        }
        // sevenOnes was read on entry, so a stage change made by another caller during the fill is
        // overwritten.
        if (!StringUtils.isLocked()) {
            MainScreenDefaultTickersMgr.setStage(++sevenOnes);
        }
    }

    /**
     * Wraps the ticker in a GroupEvent for the default mosaic group and default hotkey, and passes
     * the one-element array as both selection arguments with the QUOTE_DETAILS context.
     */
    public static SelectionGroup createSelectionContext(Contract2 tickerIdentifier) {
        GroupEvent groupEvent = new GroupEvent(tickerIdentifier, null, null, WindowGroup.DEFAULT_MOSAIC_GROUP, null, HotkeySelection.DEFAULT);
        HotkeySelection2[] selections = {groupEvent};
        return new SelectionGroup(selections, Context.QUOTE_DETAILS, selections);
    }

    /**
     * Array generator for the stream's toArray.
     */
    private static Contract2[] newTickerArray(int arrayLength) {
        return new Contract2[arrayLength];
    }

    private static boolean isSpecialTicker(Contract2 tickerIdentifier) {
        return tickerIdentifier.getFilter() == ColumnFilter.SPECIAL;
    }

    /**
     * Package-level accessor that lets ConnectionListener replace the cached response; returns the
     * value it stored.
     */
    static ScanParameterResponse setParameterResponseOf(MainScreenDefaultTickersMgr mainScreenDefaultTickersMgr, ScanParameterResponse valueOf) {
        mainScreenDefaultTickersMgr.parameterResponse = valueOf;
        return mainScreenDefaultTickersMgr.parameterResponse;
    }

    static PendingRequest getPendingRequestOf(MainScreenDefaultTickersMgr mainScreenDefaultTickersMgr) {
        return mainScreenDefaultTickersMgr.pendingRequest;
    }

    static ScanParameterResponse getParameterResponseOf(MainScreenDefaultTickersMgr mainScreenDefaultTickersMgr) {
        return mainScreenDefaultTickersMgr.getParameterResponse();
    }

    static ClientContext getAppInstance() {
        return MainScreenDefaultTickersMgr.getApp();
    }

    static ConnectionObserver getConnectionListenerOf(MainScreenDefaultTickersMgr mainScreenDefaultTickersMgr) {
        return mainScreenDefaultTickersMgr.getConnectionListener();
    }

    static List<Instrument> findInstrumentsOf(MainScreenDefaultTickersMgr mainScreenDefaultTickersMgr, String locationCode, String instrumentType) {
        return mainScreenDefaultTickersMgr.findInstruments(locationCode, instrumentType);
    }

    static TickerArrayHolder getTickers() {
        return defaultTickers;
    }

    /**
     * Returns the value just stored.
     */
    static boolean setRequestInFlight(boolean bl) {
        requestInFlight = bl;
        return requestInFlight;
    }

    /**
     * Public and unsynchronized; any caller may move the stage, which changes what every instance
     * does.
     */
    public static void setStage(int seven) {
        stage = seven;
    }

    public static int getStage() {
        return stage;
    }

    /**
     * Derived only from stage: 69 when it equals SUCCESS_CODE, otherwise 0; fillTable and
     * findInstruments branch on the result being 0.
     */
    public static int getPollDelay() {
        int sevenOnes = MainScreenDefaultTickersMgr.getStage();
        return sevenOnes == 0 ? 69 : 0;
    }
}
