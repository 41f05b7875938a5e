package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A request about model portfolios and accounts (list accounts or models, create or update a
 * model, subscribe to updates, corporate action adjustments). The request type goes out in tag
 * 6712 and comes back in the reply, which FixDimensionRequestMessage reads: 1 request id,
 * 6556 user, 6700 one per account, 6361 details.
 */
public class FixDimensionRequest extends FixComponent {

 /** The kinds of request, with the value sent in tag 6712. */
 public enum RequestType {
  GET_ACCOUNTS(1),
  GET_MODELS(2),
  CREATE_MODEL(3),
  UPDATE_MODEL(4),
  SUBSCRIBE(5),
  UNSUBSCRIBE(6),
  CON_ADJ_REQUEST(7),
  CON_ADJ_CANCEL(8),
  ASSET(9),
  CASH(10),
  DELETE_MODEL(11);

  private final int fixTag;

  RequestType(int fixTag) {
   this.fixTag = fixTag;
  }

  public int fixTag() {
   return fixTag;
  }
 }

 private final RequestType requestType;
 private final String requestId;
 private final String userId;
 private final List<String> accounts;
 private final String details;

 public FixDimensionRequest(RequestType requestType, String userId, List<String> accounts, String details) {
  this.requestType = requestType;
  this.requestId = makeRequestId("DIM");
  this.userId = userId;
  this.accounts = accounts == null ? Collections.emptyList() : new ArrayList<>(accounts);
  this.details = details;
 }

 public RequestType getRequestType() { return requestType; }

 @Override
 public String getRequestId() { return requestId; }

 public List<String> getAccounts() { return Collections.unmodifiableList(accounts); }

 @Override
 public void writeFix(StringBuffer out) {
  putField(out, 1, requestId);
  putField(out, 6712, requestType.fixTag());
  putField(out, 6556, userId);
  for (String account : accounts) {
   putField(out, 6700, account);
  }
  putField(out, 6361, details);
 }

 @Override
 public String toString() {
  return "FixDimensionRequest " + requestId + " " + requestType + " " + accounts;
 }
}
