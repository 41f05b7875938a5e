/*
 * Holds one cash activity entry, built either from a FIX field reader by field number or from a
 * text line whose tokens come in a fixed order: symbol, exchange, amount, currency, scale,
 * account, tag. In both forms a null exchange is replaced by the account provider's default, and
 * the account is wrapped in an AccountSpec. own is set when the tag's date equals the session
 * date. toString writes the fields tab-separated in that same order.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.StringTokenizer;

import jclient.AccountProvider;

import jfix.ExchangeCode;
import jfix.FixFieldReader;

import jutils.CalendarDate;
import jutils.StringUtils;

import twslaunch.jutils.SessionInfo;

/** 
 * Cash activity record, read from a FIX message or from a separated line.
 */
public class CashActivityRecord {
  private final String symbol;
  private final double amount;
  private final String currency;
  private final String exchange;
  private final int scale;

  private final String account;

  /** Parsed-out from {@code account}. */
  private final AccountSpec accountSpec;

  private final String tag;
  /** Whether the date of {@code tag} is the session date. */
  private final boolean own;

  public String getSymbol() { return symbol; }
  public double getAmount() { return amount; }
  public String getCurrency() { return currency; }
  public ExchangeCode getExchange() {
    // Returns null when the stored exchange is null or empty; withDefault does not rule this out,
    // since it only replaces null and the default may itself be either.
    return StringUtils.isNotEmpty(exchange) ? new ExchangeCode(exchange) : null;  
  }
  public AccountSpec getAccountSpec() { return accountSpec; }
  public String getAccount() { return account; }
  public String getTag() { return tag; }
  public boolean isOwn() { return own; }
  /** Same as getAmount. */
  public double amount() { return amount; }
  /** What identifies the record: its account, its id (field 17) and its time tag. */
  public String key() { return account + "|" + symbol + "|" + tag; }
  
  public CashActivityRecord(final FixFieldReader m) {
    symbol = m.getString(17);
    amount = m.getDouble(119);
    currency = m.getString(120);
    exchange = withDefault(m.getString(11));
    scale = m.getInt(6837);
    
    account = m.getString(1);
    accountSpec = new AccountSpec(account);
    tag = m.getString(52);
    own = SessionInfo.getSessionDate().equals(CalendarDate.dateOf(tag));
  }

  /** Parses a tab, comma or space separated line. */
  public CashActivityRecord(String line) {
    // Consecutive delimiters count as one, so empty fields collapse: for "ABC,,12.5" the second
    // token, 12.5, becomes the exchange.
    StringTokenizer st = new StringTokenizer(line, "\t, ");
    if (st.hasMoreTokens()) {
      symbol = st.nextToken();
    } else {
      symbol = null;
    }
    if (st.hasMoreTokens()) {
      exchange = withDefault(st.nextToken());
    } else {
      exchange = withDefault((String) null);
    }

    double parsedAmount = 0d;
    boolean willLoad = st.hasMoreTokens();
    if (willLoad) {
      // The token is consumed before parsing, so a bad amount is logged and left at 0, and the
      // later fields keep their positions.
      try {
        parsedAmount = StringUtils.parseDouble(st.nextToken());
      } catch (Exception e) {
        StringUtils.logError("Error parsing amount:" + line, e);
      }
    }
    amount = parsedAmount;
    
    if (st.hasMoreTokens()) {
      currency = st.nextToken();
    } else {
      currency = null;
    }
    if (st.hasMoreTokens()) {
      scale = StringUtils.parseInt(st.nextToken());
    } else {
      scale = 0;
    }
    if (st.hasMoreTokens()) {
      account = st.nextToken();
    } else {
      account = null;
    }
    // Built even when the line has no account token, so accountSpec is never null.
    accountSpec = new AccountSpec(account);
    if (st.hasMoreTokens()) {
      tag = st.nextToken();
      own = SessionInfo.getSessionDate().equals(CalendarDate.dateOf(tag));
    } else {
      // A line without a tag cannot be dated, so own is false.
      tag = null;
      own = false;
    }
  }
  
  private static String withDefault(String e) {
    // Only null is replaced; a non-null value, even an empty one, is kept.
    return e != null ? e : AccountProvider.instance().getDefault();
  }
  
  @Override
  public String toString() {
    return symbol + "\t" +  exchange + "\t" +  amount + "\t" +  currency 
        + "\t" +  scale + "\t" +  account + "\t" +  tag;
  }
}
