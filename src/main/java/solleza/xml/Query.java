package solleza.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;
import jconnection.service.DataService;
import jfix.ColumnFilter;
import rallero.HmdsRequestType;
import solleza.settings.DisplaySetting;
import solleza.settings.HowToShow;
import solleza.settings.corpEventsKey;

/**
 * Historical data request: the contract, the data type and bar size, and the time range asked for.
 * The query handlers send it to the historical data service and route the answers back by request id.
 */
public class Query {

  public static final Query[] EMPTY_ARRAY = new Query[0];

  private String requestId;
  private String conid;
  private String contractId;
  private String symbol;
  private String exchange;
  private String currency;
  private String secType;
  private String right;
  private String dataType;
  private String barSizeLabel;
  private String startTime;
  private String endTime;
  private String endDate;
  private String useRth;
  private String keepUpToDate;
  private String source;
  private boolean regularHoursOnly = true;
  private boolean streaming;
  private boolean apiRequest;
  private boolean delayed;
  private boolean retry;
  private boolean finished;
  private final List<String> fields = new ArrayList<>();
  private String step;
  private QueryId queryId;
  private corpEventsKey settings;
  private Contract2 contract;
  private Filter filter;
  private double multiplier = Double.NaN;
  private final Map<DisplaySetting, Boolean> options = new EnumMap<>(DisplaySetting.class);

  public DataService getDataService() {
    return DataService.DAY_CHART;
  }

  public HmdsRequestType getRequestType() {
    return HmdsRequestType.HISTORY_REQUEST;
  }

  /** Request that cancels this query. */
  public CancelQuery createCancelQuery() {
    return new CancelQuery(requestId, HmdsRequestType.HISTORY_CANCEL);
  }

  public CancelQuery toCancelQuery() {
    return createCancelQuery();
  }

  public String getRequestId() { return requestId; }
  /** The request id, by which the answers and the cancel are matched. */
  public String getId() { return requestId; }
  /** The key the query cache files the query under: its request id. */
  public QueryKey getKey() { return new QueryKey(requestId); }
  public QueryKey getQueryKey() { return getKey(); }
  public void setRequestId(String requestId) { this.requestId = requestId; this.queryId = null; }
  public void setRequestId(QueryId id) { this.queryId = id; this.requestId = id == null ? null : id.toString(); }
  /** The structured id of the query, when it was given as one; null for a plain request id. */
  public QueryId getQueryId() { return queryId; }
  public void setQueryId(QueryId id) { setRequestId(id); }
  public String getConid() { return conid; }
  public void setConid(String conid) { this.conid = conid; }
  public String getContractId() { return contractId != null ? contractId : conid; }
  public void setContractId(String contractId) { this.contractId = contractId; }
  public String getSymbol() { return symbol; }
  public void setSymbol(String symbol) { this.symbol = symbol; }
  public String getExchange() { return exchange; }
  public void setExchange(String exchange) { this.exchange = exchange; }
  public String getCurrency() { return currency; }
  public void setCurrency(String currency) { this.currency = currency; }
  public String getSecType() { return secType; }
  public void setSecType(String secType) { this.secType = secType; }
  public void setSecType(ColumnFilter secType) { this.secType = secType == null ? null : secType.getCode(); }
  public String getRight() { return right; }
  public void setRight(String right) { this.right = right; }
  /** 'C' or 'P'; 0 (not an option) leaves the query without a right. */
  public void setRight(char right) { this.right = right == 0 || right == ' ' ? null : String.valueOf(right); }
  public String getStep() { return step; }
  public void setStep(String step) { this.step = step; }
  /** The display settings the answer is for. */
  public corpEventsKey getSettings() { return settings; }
  public void setSettings(corpEventsKey settings) { this.settings = settings; }
  /** The contract the answer is shown for; the contract id may name another one. */
  public Contract2 getContract() { return contract; }
  public void setContract(Contract2 contract) { this.contract = contract; }
  public Filter getFilter() { return filter; }
  /** The contract multiplier; NaN when not given. */
  public double getMultiplier() { return multiplier; }
  public void setMultiplier(double multiplier) { this.multiplier = multiplier; }

  /**
   * Sets a display option of the answer. An option already set is changed only with overwrite.
   */
  public void setOption(DisplaySetting option, boolean enabled, boolean overwrite) {
    if (overwrite) {
      options.put(option, enabled);
    } else {
      options.putIfAbsent(option, enabled);
    }
  }

  /** Whether the display option is on; options never set are off. */
  public boolean isOptionSet(DisplaySetting option) {
    return Boolean.TRUE.equals(options.get(option));
  }

  /** Limits the answer to the filter's fields, which are also asked for. */
  public void setFilter(Filter filter) {
    this.filter = filter;
    if (filter != null) {
      for (String field : filter.getFields()) {
        addField(field);
      }
    }
  }

  /**
   * Takes the query from a display mode: unless keepDataType, the kind of data the mode is drawn
   * from (bars or ticks) becomes the data type; with withBarSize its bar size label, when it has
   * one, becomes the bar size.
   */
  public void applyHowToShow(HowToShow howToShow, boolean keepDataType, boolean withBarSize) {
    if (howToShow == null) {
      return;
    }
    if (!keepDataType && howToShow.getDataKey() != null) {
      dataType = howToShow.getDataKey();
    }
    String label = howToShow.getPeriodLabel();
    if (withBarSize && label != null) {
      barSizeLabel = label;
    }
  }
  public String getDataType() { return dataType; }
  public void setDataType(String dataType) { this.dataType = dataType; }
  public String getBarSizeLabel() { return barSizeLabel; }
  public void setBarSizeLabel(String label) { this.barSizeLabel = label; }
  /** Asks for bars of the unit; the label sent is the unit's own. */
  public void setBarSize(solleza.data.TimeScale unit) { this.barSizeLabel = unit == null ? null : unit.getLabel(); }
  public String getStart() { return startTime; }
  public void setStartTime(String startTime) { this.startTime = startTime; }
  public String getEnd() { return endTime != null ? endTime : endDate; }
  public void setEndTime(String endTime) { this.endTime = endTime; }
  public void setEndDate(String endDate) { this.endDate = endDate; }
  public String getUseRth() { return useRth; }
  public void setUseRth(String useRth) { this.useRth = useRth; }
  public boolean isRegularHoursOnly() { return regularHoursOnly; }
  public void setRegularHoursOnly(boolean rthOnly) { this.regularHoursOnly = rthOnly; this.useRth = String.valueOf(rthOnly); }
  public String getKeepUpToDate() { return keepUpToDate; }
  public void setKeepUpToDate(String keepUpToDate) { this.keepUpToDate = keepUpToDate; }
  public boolean isStreaming() { return streaming; }
  public void setStreaming(boolean streaming) { this.streaming = streaming; }
  public boolean isApiRequest() { return apiRequest; }
  public void setApiRequest(boolean apiRequest) { this.apiRequest = apiRequest; }
  public String getSource() { return source; }
  public void setSource(String source) { this.source = source; }
  private rallero.IMktDataRecipient.DataSource dataSource = rallero.IMktDataRecipient.DataSource.IB;
  /** The feed the query's data comes from: the broker's own, or an outside feed. */
  public rallero.IMktDataRecipient.DataSource getDataSource() { return dataSource; }
  public void setDataSource(rallero.IMktDataRecipient.DataSource dataSource) { this.dataSource = dataSource != null ? dataSource : rallero.IMktDataRecipient.DataSource.IB; }
  public boolean isDelayed() { return delayed; }
  public void setDelayed(boolean delayed) { this.delayed = delayed; }
  public boolean isRetry() { return retry; }
  public void setRetry(boolean retry) { this.retry = retry; }
  public boolean isFinished() { return finished; }
  public void setFinished(boolean finished) { this.finished = finished; }

  /** Adds a field the answer should carry. */
  public void addField(String field) {
    if (!fields.contains(field)) {
      fields.add(field);
    }
  }

  public List<String> getFields() {
    return Collections.unmodifiableList(fields);
  }

  /** What is asked for, as "symbol exchange secType". */
  public String getSubject() {
    return (symbol != null ? symbol : getContractId()) + " " + exchange + " " + secType;
  }

  public String getDescription() {
    return getSubject() + " " + dataType + " " + barSizeLabel + " to " + getEnd();
  }

  @Override
  public String toString() {
    return "q(" + requestId + " conid:" + getContractId() + " " + dataType + " " + barSizeLabel
        + " s:" + startTime + " e:" + getEnd() + ")";
  }
}
