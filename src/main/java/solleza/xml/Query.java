package solleza.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jconnection.service.DataService;
import rallero.HmdsRequestType;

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
  public void setRequestId(String requestId) { this.requestId = requestId; }
  public void setRequestId(QueryId id) { this.requestId = id == null ? null : id.toString(); }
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
  public String getRight() { return right; }
  public void setRight(String right) { this.right = right; }
  public String getDataType() { return dataType; }
  public void setDataType(String dataType) { this.dataType = dataType; }
  public String getBarSizeLabel() { return barSizeLabel; }
  public void setBarSizeLabel(String label) { this.barSizeLabel = label; }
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
