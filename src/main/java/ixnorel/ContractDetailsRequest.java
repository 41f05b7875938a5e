/*
 * Builds a contract-details request from either a DDE topic string or a versioned field message,
 * then sends it by contract id or by contract description. Both parsers fill the inherited
 * contract, and applySecType also fills a RequestTypeTracker that records whether plain futures,
 * continuous futures or both were asked for. getFieldList and the send paths read that tracker
 * back. Parsing must come before sendRequest, because the conid read by populateRequest decides
 * which send path is taken.
 */
package ixnorel;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jclient.ClientContext;
import jclient.ExchangeProtocol;

import jfix.ColumnFilter;
import jfix.ConidExchangePair;
import jfix.ConidLookup;
import jfix.OptionRight;
import jfix.SecIdSourceType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContractDetailsRequest extends RequestBase {
  /**
   * Message-version thresholds used by populateRequest; versions 2, 3, 6 and 7 are compared as
   * literals instead.
   */
  private static final int STEP_4 = 4;
  private static final int STEP_5 = 5;
  private static final int STEP_6 = 6;
  private static final int STEP_7 = 7;
  private static final int STEP_8 = 8;
  private static final Logger logger = LogManager.getLogger(ContractDetailsRequest.class);
  private String action;
  /**
   * Stays zero unless populateRequest reads it at version 4 or later; any value above zero makes
   * sendRequest use the contract-id path.
   */
  private int conid = 0;
  /**
   * Set by applySecType, read by getFieldList and both send paths, and handed to every callback
   * built here.
   */
  private final RequestTypeTracker requestTypeTracker = new RequestTypeTracker();

  @Override
  public boolean isEnabled() {
    return true;
  }
  ContractDetailsRequest(RequestContext requestContext) {
    super(requestContext);
    // The inherited contract gets the session before any parsing fills it.
    contract.setSession(requestContext.getSession());
  }
  @Override
  protected void handleDdeMessage(int requestId, String message, String action, String topic) throws Exception
  {
    setRequestId(requestId);

    this.action = action;

    message = DdeParser
      .decode(message);

    StringTokenizer messageSplitByTopic = new StringTokenizer(message, "/");

    // Only the text before the first "/" is kept; when there is no token, the decoded message is
    // logged and parsed as it is.
    if (messageSplitByTopic.hasMoreElements())
      message = messageSplitByTopic.nextToken();
    else {
      logger.info("Incorrect format of DDE message {}", message);
    }

    StringTokenizer messageSplitByOptions = new StringTokenizer(message, "_");

    // One tokenizer on "_" is shared, so the order is fixed: leading fields, then the flag token,
    // then trailing fields.
    parseLeadingFields(messageSplitByOptions, action);

    String specialFlagStr = readToken(messageSplitByOptions);

    // parseBoolean gives true only for "true" in any letter case; a missing or different token
    // gives false.
    boolean specialFlag = Boolean.parseBoolean(specialFlagStr);

    contract.setSpecialFlag(specialFlag);

    parseTrailingFields(messageSplitByOptions, action);
  }
  @Override
  protected void populateRequest(MessageFields message) throws Exception {
    setVersion(readInt(message));

    // Each field is read only when the message version carries it, so the reads must keep this
    // order; at version 4, for example, the request id is skipped and the conid is the next value
    // read.
    if (getVersion() >= STEP_5) {
      setRequestId(readInt(message));
    }
    if (getVersion() >= STEP_4) {
      conid = readInt(message);
      // The conid is stored as the contract's quantity, and getFieldList sends it as the third
      // field.
      contract.setQuantity(conid);
    }
    // This first value is stored as the symbol; applySecType then reads the next value as the
    // security type.
    String secType = readValue(message);
    contract.setIbSymbol(secType);
    applySecType(message);
    contract.setExpiry(readString(message));
    contract.setStrike(readDouble(message));
    contract.setRight(OptionRight.resolve(readRightCode(message)));
    if (getVersion() >= 2) {
      contract.setMultiplier(readString(message));
    }
    readExchangeFields(message, getVersion() >= STEP_8);
    // a "*" symbol is cleared for this security type
    if ((contract.getSecType() == ColumnFilter.WILDCARD_SYMBOL) &&
      (StringUtils.areEqual(contract.getIbSymbol(), "*")))
      contract.setIbSymbol("");
    contract.setIbLocalSymbol(readString(message));
    if (getVersion() >= 7) {
      String tradingClass1 = readValue(message);
      // At version 7 or later the trading class is always read to keep the position, but it is
      // dropped for the wildcard security type.
      if (contract.getSecType() != ColumnFilter.WILDCARD_SYMBOL)
        contract.setTradingClass(tradingClass1);
    }
    if (getVersion() >= 3) {
      contract.setSpecialFlag(readBoolean(message));
    }
    if (getVersion() >= 6) {
      String secIdSourceType = readString(message);
      // NULL is passed to valueOf as the fallback for the source type.
      contract.setSecIdType(SecIdSourceType.valueOf(secIdSourceType, SecIdSourceType.NULL));
      contract.setSecId(readString(message));
    }
    // For server versions below 176 no category field is read.
    if (getConnection().getServerVersion() < 176) {
      return;
    }
    String contractCategoryData = readString(message);
    contract.setCategoryData(contractCategoryData);
    if (StringUtils.isEmpty(contractCategoryData)) {
      return;
    }
    // Non-empty category data replaces whatever security type applySecType chose.
    contract.setSecType(ColumnFilter.CATEGORIZED);
  }
  /**
   * The FUTURE filter's text maps to FUTURES, "CONTFUT" maps to CONTINUOUS_FUTURES, and the two
   * joined by "+" in either order map to BOTH; each of these sets the FUTURE filter. Any other
   * text goes to ColumnFilter.parse and leaves the tracker untouched, and empty text changes
   * nothing.
   */
  protected void applySecType(MessageFields message) throws Exception
  {
    String secType = readValue(message);

    if (StringUtils.isNotEmpty(secType)) {
      if (secType.equals(ColumnFilter.FUTURE.toString())) {
        contract.setSecType(ColumnFilter.FUTURE);
        requestTypeTracker.setType(EContinuousFuturesRequest.RequestType.FUTURES);
      }
      else if (secType.equals("CONTFUT")) {
        contract.setSecType(ColumnFilter.FUTURE);
        requestTypeTracker.setType(EContinuousFuturesRequest.RequestType.CONTINUOUS_FUTURES);
      }
      else if ((secType.equals(ColumnFilter.FUTURE.toString() + "+" + "CONTFUT")) ||
        (secType.equals("CONTFUT+" + ColumnFilter.FUTURE.toString()))) {
        contract.setSecType(ColumnFilter.FUTURE);
        requestTypeTracker.setType(EContinuousFuturesRequest.RequestType.BOTH);
      } else {
        contract.setSecType(ColumnFilter.parse(secType));
      }
      return;
    }
  }

  @Override
  protected List<Object> getFieldList()
  {
    // The list is positional, so its order must match what the receiver expects; the constant 9
    // and the version come first.
    List fieldList = new ArrayList();

    fieldList.add(Integer.toString(9));

    fieldList.add(Integer.toString(getVersion()));

    fieldList.add(Integer.toString(contract.getQuantity()));

    fieldList.add(contract.getIbSymbol());

    // Any tracker type other than FUTURES sends the literal CONTFUT in place of the security type.
    if (requestTypeTracker.getType() != EContinuousFuturesRequest.RequestType.FUTURES)
      fieldList.add("CONTFUT");
    else {
      fieldList.add(contract.getSecType());
    }

    fieldList.add(contract.getExpiry());

    fieldList.add(Double.toString(contract.getStrike()));

    fieldList.add(String.valueOf(contract.getRight()));

    fieldList.add(contract.getMultiplier());

    fieldList.add(contract.getExchange());

    fieldList.add(contract.getCurrency());

    fieldList.add(contract.getIbLocalSymbol());

    fieldList.add(contract.getIbTradingClass());

    fieldList.add(Boolean.toString(contract.isSpecialFlag()));

    fieldList.add(contract.getSecIdType());

    fieldList.add(contract.getSecId());

    return fieldList;
  }
  @Override
  protected void validateSecType() throws UnsupportedSecTypeException{ 
    // The UNSUPPORTED check runs between the base class's pre- and post-validation.
    preValidate();

    if (contract.getSecType() == ColumnFilter.UNSUPPORTED) {
      throw new UnsupportedSecTypeException("'" + contract
        .getSecType() + "' isn't supported for contract data request. Please enter a valid security type");
    }

    postValidate();
  }

  @Override
  protected void sendRequest() throws RequestException
  {
    // Any failure from either path is rethrown as a RequestException that carries only the
    // original message.
    try {
      if (conid > 0)
        requestByConid();
      else
        requestContractDetails();
    }
    catch (Exception e) {
      throw new RequestException(e.getMessage());
    }
  }

  /**
   * With an exchange set, the id is looked up paired with that exchange. Otherwise it is requested
   * with the parsed security type, or with DEFAULT when none was parsed.
   */
  private void requestByConid()
  {
    ContractDetailsCallback contractDetailsCallback = new ixnorel.ContractDetailsCallback(context, contract, this, requestTypeTracker);

    EContinuousFuturesRequest.RequestType requestType = requestTypeTracker.getType();

    // The details callback is wrapped together with the request type read from the tracker.
    RequestCallback requestCallback = new ixnorel.RequestCallback(this, requestType, contractDetailsCallback);

    if (StringUtils.isNotEmpty(contract.getExchange())) {
      ClientContext.getInstance().getContractService().lookup(new ConidLookup(context.getSession(), new ConidExchangePair(conid, contract.getExchange(), -1, true, false)), ExchangeProtocol.LOOKUP, false, requestCallback);
      return;
    }

    ColumnFilter secType = contract.getSecType();

    if (secType == null)
      secType = ColumnFilter.DEFAULT;
    else {
      secType = contract.getSecType();
    }

    ClientContext.getInstance().getContractService().requestByConid(conid, secType, requestCallback, context.getSession());
  }

  private void requestContractDetails()
  {
    ContractDetailsCallback contractDetailsCallback = new ixnorel.ContractDetailsCallback(context, contract, this, requestTypeTracker);

    EContinuousFuturesRequest.RequestType requestType = requestTypeTracker.getType();

    // Only a FUTURE request whose type reports both() or continuousFutures() is handed to the
    // tracker.
    if ((contract.getSecType() == ColumnFilter.FUTURE) && (
      (requestType
      .both()) || (requestType
      .continuousFutures()))) {
      requestTypeTracker.requestContinuous(contract, contractDetailsCallback);
      log("Requested continuous futures contract details.", 4);
      return;
    }

    // Every other case sends the contract description directly, with null as the second argument.
    ClientContext.getInstance().sendRequest(contract, null, contractDetailsCallback);
    log("Requested contract details.", 4);
  }

  @Override
  protected String describe()
  {
    // The description pairs the contract with the action stored by handleDdeMessage, which stays
    // null after populateRequest alone.
    DescriptionBuilder descriptionBuilder = new DescriptionBuilder(this);
    descriptionBuilder.add("reqDesc", contract);
    descriptionBuilder.add("action", action);
    return descriptionBuilder.toString();
  }
  static Logger getLogger() {
    return logger;
  }

  /**
   * Lets other code in the package run the contract-id path on a given request.
   */
  static void runRequestByConid(ContractDetailsRequest contractDetailsRequest) {
    contractDetailsRequest.requestByConid();
  }

  static RequestTypeTracker getTracker(ContractDetailsRequest contractDetailsRequest) { return contractDetailsRequest.requestTypeTracker; }
}
