/*
 * Parses a tagged field message into account balances for one currency and serves them for
 * iteration and lookup. The constructor reads fields in order: tag 8001 opens a new balance, later
 * tags fill in the currently open one, and tag 6066 closes it, storing it only if it has a code by
 * then. The currency and two qualifiers gathered along the way are resolved into one account spec
 * after the whole message is read, and that spec is set on every stored balance.
 */
package jfix;

import jalrotor.AccountBalance;
import jalrotor.AccountSpecs;
import jalrotor.def.AccountSpec;
import jutils.CalendarDate;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Message processor for list of currency positions.
 */
public class CurrencyPositions extends FixMessageBase implements Iterable<AccountBalance> {
  private static final Logger LOG = LogManager.getLogger(CurrencyPositions.class);
  private String currency;
  private AccountSpec accountSpec;
  /**
   * Balances in the order their closing tag 6066 was read.
   */
  private final ArrayList<AccountBalance> positions;
  /**
   * Set during parsing to the last stored balance coded BASE; stays null if none.
   */
  private AccountBalance currencyPosition;

  public int positionCount() {
    return positions.size();
  }
  
  public String getCurrency() {
    return currency;
  }

  public String getSpecName() {
    return getAccountSpec().getName();
  }
  
  public AccountSpec getAccountSpec() {
    return accountSpec;
  }

  /** The model the positions are of, or null for an account's own positions. */
  public String getModelId() {
    return accountSpec == null ? null : accountSpec.getModelId();
  }
  
  /**
   * Returns the position whose code is <code>BASE</code>.
   */
  public AccountBalance getCurrencyPosition() {
    return currencyPosition;
  }
  
  /**
   * Constructor: parses the given message into this processor.
   * @param message source message.
   */
  public CurrencyPositions(final String message) {
    positions = new ArrayList<AccountBalance>();
    // The balance currently being filled; each 8001 replaces it, so its fields must come after an
    // 8001 in the message.
    AccountBalance balance = null;
    // qualifier1 comes from tag 8004 and qualifier2 from tag 6700; the last value read wins, and
    // both are used only after the loop.
    String qualifier1 = null, qualifier2 = null;
    FieldIterator iter = new FieldIterator(message);
    while (iter.hasNext()) {
      final FixField f = iter.next();
      
      switch (f.getTag()) {
        case 15:
          balance.setCode(f.getString());
          break;

        // closes a position: adds it once it has a code
        case 6066:
          balance.setDate(f.getString());
          try {
            // The integer form of the same field replaces the string date set just above; if this
            // throws, the error is logged and the balance is not stored.
            balance.setDate(CalendarDate.valueOf(f.getInt()));
            String s = balance.getCode();
            // A balance with no code when it is closed is dropped; its code may come from tag 15
            // or tag 9820.
            if (s == null)
              break;
            positions.add(balance);
            // A later BASE balance replaces an earlier one, so with duplicates the last one wins.
            if ("BASE".equals(balance.getCode())) {
              currencyPosition = balance;
            }
          } catch (Exception e) {
            LOG.error(e);
          }
          break;

        case 6099:
          balance.setField6099(f.getValue());
          break;
        case 6100:
          balance.setField6100(f.getValue());
          break;
        case 6242:
          balance.setField6242(f.getValue());
          break;

        case 6288:
          // Any severity other than zero is only logged, and parsing goes on.
          int i = f.getInt();
          if (i != 0) {
            LOG.error("Unexpected severity received for currency position: " + i);
          }
          break;

        case 6483:
          balance.setField6483(f.getValue());
          break;

        case 6529:
          // The currency is copied into each balance opened by a later 8001, so balances opened
          // before this tag keep the earlier value.
          currency = f.getString();
          break;

        case 6681:
          balance.setField6681(f.getValue());
          break;
        case 6682:
          balance.setField6682(f.getValue());
          break;
        case 6683:
          balance.setField6683(f.getValue());
          break;
        case 6684:
          balance.setField6684(f.getValue());
          break;
        case 6685:
          balance.setField6685(f.getValue());
          break;
        case 6686:
          balance.setField6686(f.getValue());
          break;
        case 6687:
          balance.setField6687(f.getValue());
          break;

        case 6700:
          qualifier2 = f.getString();
          break;

        case 6711:
          balance.setField6711(f.getValue());
          break;
        case 6924:
          balance.setField6924(f.getValue());
          break;
        case 6925:
          balance.setField6925(f.getValue());
          break;
        case 6926:
          balance.setField6926(f.getValue());
          break;

        // starts a new position
        case 8001:
          balance = new AccountBalance();
          balance.setCurrency(currency);
          break;

        // Accepted and ignored, so it is not logged as unhandled.
        case 8002:
          break;

        case 8004:
          qualifier1 = f.getString();
          break;

        case 8007:
          balance.setField8007(f.getValue());
          break;
        case 8174:
          balance.setField8174(f.getNumber());
          break;
        case 8208:
          balance.setField8208(f.getValue());
          break;
        case 8398:
          balance.setField8398(f.getValue());
          break;
        case 8406:
          balance.setField8406(f.getValue());
          break;

        case 9806:
          // Overrides, for this balance only, the currency copied in when it was opened.
          balance.setCurrency(f.getValue());
          break;
        case 9807:
          balance.setField9807(f.getValue());
          break;
        case 9808:
          balance.setField9808(f.getValue());
          break;
        case 9809:
          balance.setLinkedCode(f.getValue());
          break;
        case 9810:
          balance.setDate(f.getValue());
          break;
        case 9818:
          balance.setField9818(f.getValue());
          break;
        case 9819:
          balance.setField9819(f.getValue());
          break;
        case 9820:
          balance.setCode(f.getValue());
          break;
          
        default:
          // Unknown tags are logged and skipped, so they never stop parsing.
          LOG.warn("FixCurrencyPositions: unhandled cases" + f.getTag());
          break;
      }
    }
    // Resolved after the loop because the currency and qualifiers can appear anywhere in the
    // message.
    accountSpec = AccountSpecs.of(currency, qualifier1, qualifier2);
    for (AccountBalance b : positions) {
      b.setAccountSpec(accountSpec);
    }
  }

  @Override
  public Iterator<AccountBalance> iterator() {
    return positions.iterator();
  }
  
  /**
   * Finds the position coded <code>BASE</code> and links it to the code of a cash position
   * when one is present.
   * @return the <code>BASE</code> position, or null if there is none.
   */
  public AccountBalance findPosition() {
    AccountBalance res = null;
    String cash = null;
    // Keeps the latest cash code and the latest BASE balance, and stops as soon as both have been
    // seen. For example, a cash balance coded X at index 0 and BASE at index 2 returns BASE linked
    // to X. Without any cash balance, BASE is returned unlinked.
    for (AccountBalance item : positions) {
      boolean take = item.isCash();
      if (take) {
        cash = item.getCode();
      }
      take = "BASE".equals(item.getCode());
      if (take) {
        res = item;
      }
      if (res != null && cash != null) {
        res.setLinkedCode(cash);
        break;
      }
    }
    return res;
  }
}
