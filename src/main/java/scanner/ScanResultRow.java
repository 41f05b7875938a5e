/*
 * Represents one scanner result as a read-only table row that tracks a market-data instrument. A
 * row is built from a scan Contract and, optionally, an instrument. A completed scan stores the
 * contract and computes the result's age, while a contract without an instrument goes to the scan
 * tab's selection callback as a failure. Setting an instrument refreshes the row in its
 * UpdatingRow table and enables resorting. Subscription goes through the instrument's MarketBook
 * with a lazily made observer, and the frozen flag decides the top view and whether a resubscribe
 * is needed.
 */
package scanner;

import java.awt.Component;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.IObservedEcClient;
import jclient.IRecObservable;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.BookSubscriber;
import jclient.record.FieldTypeListener;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketBook;

import jcolumn.DescriptionColumn;
import jcolumn.Layout;
import jcolumn.OrderPriceHelper;

import feature.description.DescriptionItems;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScanResultRow extends ChildOrder implements ScannerRow, BookSubscriber {
  private static final Logger logger = LogManager.getLogger(ScanResultRow.class);

  /**
   * Scan contract set by onScanComplete; it is null for rows built without one, such as statistics
   * rows.
   */
  private Contract contract;

  @Override
  public Contract getScanContract() {
    return contract;
  }

  /**
   * Frozen market-data state, read by getTopView and refreshSubscription and changed through the
   * static setFrozen accessor.
   */
  private boolean frozen = false;

  protected void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  private boolean highlighted = false;
  /**
   * Formatted delay between the contract's in-scan time and the scan time; it stays null until
   * onScanComplete computes a non-negative delay.
   */
  private String age;

  public String getAge() {
    int[] flags = ScannerListItem.getFlags();
    // With null flags, a row without a contract has no age.
    return flags == null && contract == null ? null : age;
  }

  public UpdatingRow getListView() {
    // The row's table is assumed to be an UpdatingRow; any other table makes this cast throw.
    return (UpdatingRow) getTable();
  }

  private ComplexSelectionCallback getSelectionCallback() {
    return getListView().getScanTab().getSelectionCallback();
  }

  public ScanResultRow(Contract contract, ScanResponse scanresponse,
                       UpdatingRow scannertab) {
    this(contract, scanresponse, scannertab, null);
  }

  public ScanResultRow(Contract contract, ScanResponse scanresponse,
                       UpdatingRow scannertab, Contract2 instrument) {
    super(scannertab);
    int[] flags = ScannerListItem.getFlags();
    frozen = false;
    highlighted = false;
    // With an instrument, the row takes the completed-scan path and then sets the instrument. With
    // null flags it returns there, so only a row that has a contract but no instrument reaches
    // onScanFailed.
    if(instrument != null) {
      if(contract != null) {
        onScanComplete(contract, scanresponse);
        if(flags != null)
          logger.warn("in this code path contract should not be null");
      } else {
        logger.warn("in this code path contract should not be null");
      }
      setInstrument(instrument);
      if(flags == null)
        return;
    }
    if(contract != null)
      onScanFailed(contract, scanresponse);
  }

  @Override
  public boolean isReusable() {
    return false;
  }

  private FieldTypeListener observer;

  private FieldTypeListener getObserver() {
    int[] flags = ScannerListItem.getFlags();
    // Lazily creates one HeaderPanel observer per row; the lock on the row keeps two threads from
    // making two observers.
    synchronized(this) {
      if(flags == null && observer == null)
        observer = new HeaderPanel(this);
    }
    return observer;
  }

  private boolean isSubscribable() {
    int[] flags = ScannerListItem.getFlags();
    if(flags != null)
      return contract.isValid();
    if(contract == null || !contract.isValid())
      return false;
    // With null flags, a row needs a valid contract and a non-empty instrument. If the contract is
    // frozen or the book rejected a regular subscription, the session must also allow frozen data.
    if(!contract.isFrozen()
        && getInstrument().getMarketBook().getState((BookSubscriber) this).getFrozenRejectType()
          != IRecObservable.FrozenRejectType.REJECTED_SUBSCRIBE_REGULAR)
      return !Contract2.isEmpty(getInstrument());
    if(!getSession().getSettings().isFrozenDataEnabled())
      return false;
    return !Contract2.isEmpty(getInstrument());
  }

  @Override
  public boolean isDetached() {
    return true;
  }

  @Override
  public boolean skipsHeader() {
    return true;
  }

  @Override
  public boolean isTransient() {
    return true;
  }

  @Override
  public TopView getTopView() {
    int[] flags = ScannerListItem.getFlags();
    Contract2 enclosingInstance = getInstrument();
    boolean flag = OrderPriceHelper.usesDefaultView(enclosingInstance);
    // With null flags, instruments on the default view defer to the parent, and unavailable ones
    // have no state and show TopView.NONE. All others map their book state to a view using the
    // frozen flag.
    if(flags == null) {
      if(flag)
        return super.getTopView();
      flag = Contract2.isUnavailable(enclosingInstance);
    }
    InstrumentState instrumentState = flag ? null : enclosingInstance.getMarketBook().getState((BookSubscriber) this);
    if(flags == null && instrumentState == null)
      return TopView.NONE;
    return instrumentState.toTopView(frozen);
  }

  // init scan result object with contract
  // also calculate delta between scan response time and contract time
  @Override
  public void onScanComplete(Contract contract, ScanResponse scanresponse) {
    // The contract is stored before any check, so a later early return still leaves it set.
    this.contract = contract;
    int[] flags = ScannerListItem.getFlags();
    String s = flags == null && scanresponse == null ? null : scanresponse.getScanTime();
    if(flags == null && contract == null)
      return;
    boolean flag = StringUtils.isNotEmpty(contract.getInScanTime());
    // With null flags, both time strings must be non-empty before parsing.
    if(flags == null) {
      if(!flag)
        return;
      flag = StringUtils.isNotEmpty(s);
    }
    if(!flag)
      return;
    CalendarDate calendardate = CalendarDate.parse(s);
    CalendarDate calendardate1 = CalendarDate.parse(contract.getInScanTime());
    // Example: a scan time 5 seconds after the contract's in-scan time gives l = 5000, which is
    // formatted as the age. A negative difference leaves the previous age in place.
    long l = calendardate.getTimeInMillis() - calendardate1.getTimeInMillis();
    if(l >= 0L)
      age = StringUtils.formatDuration(l);
  }

  @Override
  public void setInstrument(Contract2 enclosingInstance) {
    int[] flags = ScannerListItem.getFlags();
    // A disposed row ignores new instruments. Otherwise the table redraws the row and listeners
    // are told, and after that resorting is enabled.
    if(flags == null) {
      if(isDisposed())
        return;
      super.setInstrument(enclosingInstance);
      getListView().updateRow(this);
      fireChanged();
    }
    enableTableResort();
  }

  @Override
  public void onEvent(RecordEvent event) {
    super.onEvent(event);
  }

  private void enableTableResort() {
    int[] flags = ScannerListItem.getFlags();
    BaseRowTable baserowtable = getTable();
    // Resorting is switched on only when the row sits in an UpdatingRow table, since the sorter
    // comes from that table's scan tab.
    if(flags != null || (baserowtable instanceof UpdatingRow))
      ((UpdatingRow) getTable()).getScanTab().getSorter().enableResort();
  }

  @Override
  public void onScanFailed(Contract contract, ScanResponse scanresponse) {
    // Failure handling belongs to the scan tab's selection callback, which receives the row, the
    // contract and the response.
    getSelectionCallback().handle(this, contract, scanresponse);
    fireChanged();
  }

  @Override
  public void configureRenderer(BaseRowTableModel baserowtablemodel, IColumn icolumn, Component component, boolean flag, boolean flag1,
                CellContext context) {
    // Colors from the list's scheme are set first so the parent renderer, and then
    // applyColumnStyle, can override them per cell.
    component.setForeground(getListView().getColorScheme().getForeground());
    component.setBackground(getListView().getColorScheme().getBackground());
    super.configureRenderer(baserowtablemodel, icolumn, component, flag, flag1, context);
    applyColumnStyle(icolumn, component);
  }

  @Override
  public DescriptionItems getDescriptionItems() {
    Contract2 enclosingInstance = getInstrument();
    int[] flags = ScannerListItem.getFlags();
    // Rows without an instrument fall back to DescriptionItems.DEFAULT.
    DescriptionItems descriptionitems = flags == null && enclosingInstance == null ? DescriptionItems.DEFAULT : enclosingInstance.getDescriptionItems();
    return descriptionitems;
  }

  @Override
  public int getRowKind() {
    return 2;
  }

  @Override
  public String toString() {
    int[] flags = ScannerListItem.getFlags();
    Contract2 enclosingInstance = getInstrument();
    // Symbol and exchange print as null when the row has no instrument.
    String s = flags != null ? enclosingInstance.getSymbol() : enclosingInstance == null ? null : getInstrument().getSymbol();
    Contract2 exchangeInstance = getInstrument();
    String s1 = flags != null ? exchangeInstance.getExchange() : exchangeInstance == null ? null : getInstrument().getExchange();
    StringBuilder stringbuilder = (new StringBuilder()).append("  type=").append(getClass().getName()).append("  symbol=")
      .append(s).append("  exch=").append(s1);
    String s2 = "  hash=";
    // With null flags the hash is appended, and the separator is reused as a frozen marker that is
    // empty when the row is not frozen.
    if(flags == null) {
      stringbuilder = stringbuilder.append(s2).append(hashCode());
      s2 = isFrozen() ? " frozen" : "";
    }
    return stringbuilder.append(s2).append(" view=").append(getTopView()).toString();
  }

  @Override
  public void reactivate() {
    refreshSubscription();
    super.reactivate();
    updateView();
  }

  @Override
  public void refreshSubscription() {
    int[] flags = ScannerListItem.getFlags();
    Contract2 enclosingInstance = getInstrument();
    boolean flag = Contract2.isEmpty(enclosingInstance);
    // With null flags an empty instrument is skipped; otherwise the frozen flag is recorded before
    // the observer is attached.
    if(flags == null) {
      if(flag)
        return;
      flag = frozen;
    }
    boolean flag1 = flag;
    MarketBook bookrecord = enclosingInstance.getMarketBook();
    if(flags == null) {
      bookrecord.withKeepAlive(KeepAlivePreference.AS_IS).addListener(getObserver());
      // the listener may change the frozen state
      if(frozen == flag1)
        return;
      // Only a change in frozen state leads here, where the book is fetched again and
      // resubscribed.
      bookrecord = enclosingInstance.getMarketBook();
    }
    bookrecord.resubscribe();
  }

  @Override
  public boolean isFrozen() {
    return frozen;
  }

  @Override
  public int getRowCategory() {
    return 6;
  }

  @Override
  public String getDescription(Layout layout) {
    return DescriptionColumn.buildDescription(this, layout.getDescriptionFormat(), true);
  }

  @Override
  public void removeFromList() {
    int[] flags = ScannerListItem.getFlags();
    // A disposed row is not removed again.
    if(flags == null && isDisposed())
      return;
    getListView().removeRow(this);
  }

  @Override
  public boolean isInList() {
    return getListView().containsRow(this);
  }

  public boolean matchesContract(Contract contract1) {
    return DelayedAvailability.matches(this, contract1);
  }

  @Override
  public IObservedEcClient.ClientType getClientType() {
    return IObservedEcClient.ClientType.SCANNER;
  }

  @Override
  public boolean isHighlighted() {
    return highlighted;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  /**
   * Package-level accessors let other scanner classes reach the private subscribable check and the
   * frozen flag.
   */
  static boolean checkSubscribable(ScanResultRow row) {
    return row.isSubscribable();
  }

  static boolean getFrozen(ScanResultRow row) {
    return row.frozen;
  }

  /**
   * Returns the value just stored, so callers can set and test in one expression.
   */
  static boolean setFrozen(ScanResultRow row, boolean frozen) {
    row.frozen = frozen;
    return frozen;
  }

}
