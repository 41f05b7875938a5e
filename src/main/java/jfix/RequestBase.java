package jfix;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The contract a contract-details (security definition) request asks for: symbol, type,
 * exchange, currency and, for derivatives, expiry, strike and right. The request id is unique
 * in this process; copies keep it, clones get a new one.
 */
public class RequestBase implements Cloneable, ContractSpec {

 private static final AtomicLong REQUEST_NUMBER = new AtomicLong();

 private String requestId = newRequestId();
 private String symbol;
 private ColumnFilter secType;
 private String currency;
 private String exchange;
 private String compExch;
 private int conid;
 private String tradingClass;
 private String multiplier;
 private String expiry;
 private String lastTradeDate;
 private double strike = Double.NaN;
 private double strikeLow = Double.NaN;
 private double strikeHigh = Double.NaN;
 private char putCall = '2';
 private boolean derivative;
 private boolean expiredIncluded;
 private int underlyingConid;
 private int lookupMode;
 private boolean contractDetail;
 private double price = Double.NaN;
 private double quantity = Double.NaN;
 private ColumnFilter filter = ColumnFilter.DEFAULT;
 private int flags;
 private int count;
 private trader.order.OrderKind orderKind = trader.order.OrderKind.DEFAULT;
 /** The listener binder that was current when the request completed or failed. */
 private transient twslaunch.trader.common.ListenerBinder listenerBinder;

 public void setListenerBinder(twslaunch.trader.common.ListenerBinder binder) { listenerBinder = binder; }

 public RequestBase() {
 }

 public RequestBase(String symbol, ColumnFilter secType, String currency, int conid) {
  this.symbol = symbol;
  this.secType = secType;
  this.currency = currency;
  this.conid = conid;
 }

 /** A copy with the same request id. */
 protected RequestBase(RequestBase o) {
  requestId = o.requestId;
  symbol = o.symbol;
  secType = o.secType;
  currency = o.currency;
  exchange = o.exchange;
  compExch = o.compExch;
  conid = o.conid;
  tradingClass = o.tradingClass;
  multiplier = o.multiplier;
  expiry = o.expiry;
  lastTradeDate = o.lastTradeDate;
  strike = o.strike;
  strikeLow = o.strikeLow;
  strikeHigh = o.strikeHigh;
  putCall = o.putCall;
  derivative = o.derivative;
  expiredIncluded = o.expiredIncluded;
  underlyingConid = o.underlyingConid;
  lookupMode = o.lookupMode;
  contractDetail = o.contractDetail;
  price = o.price;
  quantity = o.quantity;
  filter = o.filter;
  flags = o.flags;
  count = o.count;
  orderKind = o.orderKind;
 }

 private static String newRequestId() {
  return "CR." + REQUEST_NUMBER.incrementAndGet();
 }

 public static RequestBase create(String symbol, ColumnFilter secType, String currency, int conid) {
  return new RequestBase(symbol, secType, currency, conid);
 }

 public static RequestBase create(String symbol, String exchange, ColumnFilter secType) {
  RequestBase r = new RequestBase(symbol, secType, null, 0);
  r.setExchange(exchange);
  return r;
 }

 /**
  * A request for the contract's kind of contract: its symbol, type, currency, exchange, trading
  * class, multiplier, strike and right (an option's); no conid, so the server looks the contract up from them.
  */
 public static RequestBase from(jclient.Contract2 contract) {
  RequestBase r = new RequestBase(contract.getSymbol(), contract.getSecType(), contract.getCurrency(), 0);
  r.setExchange(contract.getExchange());
  r.setTradingClass(contract.getTradingClass());
  r.setMultiplier(contract.getMultiplier());
  r.setStrike(contract.getStrike());
  if (contract.getRight() != 0) {
   r.setPutCall(contract.getRight());
  }
  return r;
 }

 /** A request for every contract of a symbol on an exchange. */
 public static RequestBase forSymbol(String symbol, String exchange) {
  return create(symbol, exchange, ColumnFilter.ALL);
 }

 public RequestBase copy() {
  return new RequestBase(this);
 }

 /** A copy with a new request id, for sending the same request again. */
 public RequestBase cloneRequest() {
  try {
   RequestBase r = (RequestBase) super.clone();
   r.requestId = newRequestId();
   return r;
  } catch (CloneNotSupportedException e) {
   throw new IllegalStateException(e);
  }
 }

 /** Whether replies of the given security type code belong to this request. */
 protected boolean acceptsCode(char code) {
  return secType == null || !secType.isSecType() || secType.getFixCode().charAt(0) == code;
 }

 /** Plain requests carry no combo legs; combo requests return theirs. */
 public Object getComboLegs() {
  return null;
 }

 /** Plain requests identify the contract by symbol; requests with an ISIN or CUSIP say so. */
 public boolean hasSecIdentifier() {
  return false;
 }

 public String getRequestId() { return requestId; }
 public String getId() { return requestId; }
 /** Key under which the reply listener is registered: the request id. */
 public String getListenerKey() { return requestId; }

 public String getSymbol() { return symbol; }
 public void setSymbol(String symbol) { this.symbol = symbol; }
 public ColumnFilter getSecType() { return secType; }
 public void setSecType(ColumnFilter secType) { this.secType = secType; }
 public String getCurrency() { return currency; }
 public void setCurrency(String currency) { this.currency = currency; }
 public String getExchange() { return exchange; }
 public void setExchange(String exchange) { this.exchange = exchange; }
 public String getCompExch() { return compExch; }
 public void setCompExch(String compExch) { this.compExch = compExch; }
 public int getConid() { return conid; }
 public void setConid(int conid) { this.conid = conid; }
 public String getTradingClass() { return tradingClass; }
 public void setTradingClass(String tradingClass) { this.tradingClass = tradingClass; }
 public String getMultiplier() { return multiplier; }
 public void setMultiplier(String multiplier) { this.multiplier = multiplier; }
 public void setMultiplier(double multiplier) { this.multiplier = Double.isNaN(multiplier) ? null : FixComponent.formatDouble(multiplier); }
 public String getExpiry() { return expiry; }
 public void setExpiry(String expiry) { this.expiry = expiry; }
 public String getLastTradeDate() { return lastTradeDate; }
 public void setLastTradeDate(String lastTradeDate) { this.lastTradeDate = lastTradeDate; }
 public double getStrike() { return strike; }
 public void setStrike(double strike) { this.strike = strike; }
 public double getStrikeLow() { return strikeLow; }
 public double getStrikeHigh() { return strikeHigh; }
 /** Asks for strikes in a range instead of one strike. */
 public void setStrikeRange(double low, double high) { strikeLow = low; strikeHigh = high; }
 /** '1' call, '0' put, '2' both. */
 public char getPutCall() { return putCall; }
 public void setPutCall(char putCall) { this.putCall = putCall; }
 public OptionRight getRight() { return OptionRight.resolve(putCall); }
 public boolean isDerivative() { return derivative; }
 public void setDerivative(boolean derivative) { this.derivative = derivative; }
 public boolean isExpiredIncluded() { return expiredIncluded; }
 public void setIncludeExpired(boolean includeExpired) { this.expiredIncluded = includeExpired; }
 public int getUnderlyingConid() { return underlyingConid; }
 public void setUnderlyingConid(int underlyingConid) { this.underlyingConid = underlyingConid; }
 public void setUnderlyingConid(double underlyingConid) { this.underlyingConid = (int) underlyingConid; }
 public int getLookupMode() { return lookupMode; }
 public void setLookupMode(int lookupMode) { this.lookupMode = lookupMode; }
 public boolean isContractDetail() { return contractDetail; }
 public boolean getContractDetail() { return contractDetail; }
 public void setContractDetail(boolean contractDetail) { this.contractDetail = contractDetail; }
 public double getPrice() { return price; }
 public void setPrice(double price) { this.price = price; }
 public int getQuantity() { return Double.isNaN(quantity) ? 0 : (int) quantity; }
 public void setQuantity(double quantity) { this.quantity = quantity; }
 public ColumnFilter getFilter() { return filter; }
 public void setFilter(ColumnFilter filter) { this.filter = filter; }
 public ColumnFilter getColumnFilter() { return filter; }
 public void setColumnFilter(ColumnFilter filter) { this.filter = filter; }
 public int getFlags() { return flags; }
 public void setFlags(int flags) { this.flags = flags; }
 /** The kind of flow the request is made for. */
 public trader.order.OrderKind getOrderKind() { return orderKind; }
 public void setOrderKind(trader.order.OrderKind kind) { this.orderKind = kind == null ? trader.order.OrderKind.DEFAULT : kind; }
 public int getCount() { return count; }
 public void setCount(int count) { this.count = count; }

 /** Requests are equal when they ask for the same contract, whatever their ids. */
 @Override
 public boolean equals(Object o) {
  if (this == o) {
   return true;
  }
  if (!(o instanceof RequestBase)) {
   return false;
  }
  RequestBase r = (RequestBase) o;
  return conid == r.conid && Objects.equals(symbol, r.symbol) && secType == r.secType && Objects.equals(currency, r.currency)
    && Objects.equals(exchange, r.exchange) && Objects.equals(expiry, r.expiry) && Double.compare(strike, r.strike) == 0
    && putCall == r.putCall && Objects.equals(tradingClass, r.tradingClass) && Objects.equals(multiplier, r.multiplier);
 }

 @Override
 public int hashCode() {
  return Objects.hash(conid, symbol, secType, currency, exchange, expiry, strike, putCall);
 }

 @Override
 public String toString() {
  return "RequestBase[" + requestId + " " + symbol + " " + secType + " " + exchange + " " + currency
    + (conid != 0 ? " conid=" + conid : "") + (expiry != null ? " " + expiry : "") + (Double.isNaN(strike) ? "" : " " + strike) + "]";
 }
}
