/*
 * Builds an account search reply from a proxy message by reading fixed tags for the request id,
 * text, more-count and status, then turning the comma-separated account list into specs. Parsing
 * happens once, in the constructor. Any failure is logged and the fields read so far are kept. The
 * account list is never null afterwards.
 */
package jfix;

import java.util.ArrayList;
import java.util.List;

import feature.configure.AccountSpec2;
import jutils.StringUtils;

public class AccountSearchResponse extends FixMessageBase {
  private final List<AccountSpec2> accounts;
  private String requestId;
  private int moreCount;
  private String text;
  private boolean pendingAck;

  public List<AccountSpec2> getAccounts() {
    return accounts;
  }

  public String getRequestId() {
    return requestId;
  }

  public int getMoreCount() {
    return moreCount;
  }

  public boolean isPendingAck() {
    return pendingAck;
  }

  public String getText() {
    return text;
  }

  public AccountSearchResponse(ProxyMessage data) {
    List<AccountSpec2> searches = null;
    try {
      requestId = data.getString(6556);
      text = data.getString(58);
      moreCount = data.getInt(8126);
      data.getInt(6412);
      int status = data.getInt(8164);
      // Only a status of exactly 1 marks the reply as pending acknowledgement; any other number,
      // including 0, leaves it false.
      pendingAck = status == 1;
      String accountsText = data.getString(6095);
      if (StringUtils.isNotEmpty(accountsText)) {
        List<String> accountList = StringUtils.splitToList(accountsText, ",", false);
        for (String account : accountList) {
          // The list is created lazily on the first entry and sized to the split count, so an
          // empty account string leads to the empty fallback below.
          if (searches == null) {
            searches = new ArrayList<AccountSpec2>(accountList.size());
          }
          searches.add(parseAccount(account));
        }
      }
    }
    catch (Exception e) {
      StringUtils.logError("Error on parsing FixAccountSearchResponse " + data.getBody(), e);
    }
    // If an exception interrupts the loop, the partly filled list is kept rather than discarded.
    this.accounts = searches != null ? searches : new ArrayList<AccountSpec2>(0);
  }

  private AccountSpec2 parseAccount(String ass) {
    // Splits only at the first slash: "ABC/G1" gives label ABC and code G1, "A/B/C" gives A and
    // "B/C", and a bare "ABC" uses ABC for both.
    String[] values = ass.split("/", 2);
    String labal = values[0];
    String glusterCode = values.length > 1 ? values[1] : labal;
    return new AccountSpec2(labal, false, glusterCode);
  }

  @Override
  public String toString() {
    return "FixAccountSearchResponse requestID=" + requestId + " pendingAck=" + pendingAck
        + " hasMore=" + moreCount + " text=" + text + " accounts=" + accounts;
    }
}
