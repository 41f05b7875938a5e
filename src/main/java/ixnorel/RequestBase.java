package ixnorel;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import jclient.ContractRequest;

import jfix.ColumnFilter;
import jfix.OptionRight;
import jfix.SecIdSourceType;

/**
 * An API request about one contract: the contract is read from the client's message (or its DDE
 * message) into {@link #contract}, and the message version tells which fields were sent.
 */
public abstract class RequestBase extends ExecutionFlags {

  /** The contract the client asks about. */
  protected final ContractRequest contract = new ContractRequest();
  /** The context of the client that sent the request. */
  protected final RequestContext context;
  private int version;

  protected RequestBase(RequestContext requestContext) {
    super(requestContext);
    this.context = requestContext;
  }

  /** True when requests of this kind may be carried out. */
  public abstract boolean isEnabled();

  protected abstract void handleDdeMessage(int requestId, String message, String action, String topic) throws Exception;

  protected abstract void populateRequest(MessageFields message) throws Exception;

  protected abstract List<Object> getFieldList();

  protected abstract void validateSecType() throws UnsupportedSecTypeException;

  protected abstract void sendRequest() throws RequestException;

  /** The request for the log. */
  protected String describe() {
    return getClass().getSimpleName() + getFieldList();
  }

  @Override
  protected void handleDde(int msgId, String p1, String p2, String pageId) throws Exception {
    handleDdeMessage(msgId, p1, p2, pageId);
  }

  @Override
  protected void parse(MessageFields msg) throws NumberFormatException, IOException {
    try {
      populateRequest(msg);
    } catch (IOException | RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  @Override
  protected List<?> fields() {
    return getFieldList();
  }

  @Override
  protected void validate() throws UnsupportedSecTypeException {
    validateSecType();
  }

  /** A request of a kind that is not enabled fails; others are sent. */
  @Override
  protected void execute() throws RequestException {
    if (!isEnabled()) {
      throw new RequestException(getClass().getSimpleName() + " is not enabled");
    }
    sendRequest();
  }

  @Override
  public String toString() {
    return describe();
  }

  /** The version of the client's message. */
  protected int getVersion() {
    return version;
  }

  protected void setVersion(int version) {
    this.version = version;
  }

  /** The context of the client that sent the request. */
  protected RequestContext getConnection() {
    return connection;
  }

  /** Reads a text field without surrounding blanks. */
  protected String readValue(MessageFields msg) throws IOException {
    return msg.next().trim();
  }

  /** Reads a number field; an empty field reads as 0. */
  protected double readDouble(MessageFields msg) throws NumberFormatException, IOException {
    String text = msg.next().trim();
    return text.isEmpty() ? 0 : Double.parseDouble(text);
  }

  /** Reads an option right ("P", "PUT", "C", "CALL", any case) as its code; anything else is NONE. */
  protected char readRightCode(MessageFields msg) throws IOException {
    return rightCode(msg.next());
  }

  private static char rightCode(String right) {
    String text = right == null ? "" : right.trim().toUpperCase();
    if (text.equals("P") || text.equals("PUT")) {
      return OptionRight.PUT.putOrCall();
    }
    if (text.equals("C") || text.equals("CALL")) {
      return OptionRight.CALL.putOrCall();
    }
    return OptionRight.NONE.putOrCall();
  }

  /** Reads the exchange, the primary exchange where the message has it, and the currency. */
  protected void readExchangeFields(MessageFields msg, boolean withPrimaryExchange) throws IOException {
    contract.setExchange(readString(msg));
    if (withPrimaryExchange) {
      contract.setPrimaryExchange(readString(msg));
    }
    contract.setCurrency(readString(msg));
  }

  /** The next token, or "" when none is left. */
  protected String readToken(StringTokenizer tokens) {
    return tokens.hasMoreTokens() ? tokens.nextToken() : "";
  }

  /**
   * Reads the contract from the front of a DDE message: symbol, sec type, expiry, strike, right,
   * multiplier, exchange, currency and local symbol.
   */
  protected void parseLeadingFields(StringTokenizer tokens, String action) {
    contract.setIbSymbol(readToken(tokens));
    String secType = readToken(tokens);
    contract.setSecType(secType.isEmpty() ? null : ColumnFilter.parse(secType));
    contract.setExpiry(readToken(tokens));
    String strike = readToken(tokens);
    try {
      contract.setStrike(strike.isEmpty() ? 0 : Double.parseDouble(strike));
    } catch (NumberFormatException e) {
      log("Bad strike '" + strike + "' in DDE " + action + " message.", 2);
    }
    contract.setPutCall(rightCode(readToken(tokens)));
    contract.setMultiplier(readToken(tokens));
    contract.setExchange(readToken(tokens));
    contract.setCurrency(readToken(tokens));
    contract.setIbLocalSymbol(readToken(tokens));
  }

  /** Reads the end of a DDE message: the sec id type and the sec id. */
  protected void parseTrailingFields(StringTokenizer tokens, String action) {
    String secIdType = readToken(tokens);
    contract.setSecIdType(SecIdSourceType.valueOf(secIdType, SecIdSourceType.NULL));
    contract.setSecId(readToken(tokens));
    if (tokens.hasMoreTokens()) {
      log("DDE " + action + " message has more fields than read.", 3);
    }
  }

  /** A sec type the parser did not know is marked UNSUPPORTED, so the request's checks turn it down. */
  protected void preValidate() throws UnsupportedSecTypeException {
    if (contract.getSecType() == ColumnFilter.UNKNOWN) {
      contract.setSecType(ColumnFilter.UNSUPPORTED);
    }
  }

  /** Marks the contract a derivative where its sec type is one. */
  protected void postValidate() throws UnsupportedSecTypeException {
    ColumnFilter secType = contract.getSecType();
    contract.setDerivative(secType != null && secType.isDerivative());
  }
}
