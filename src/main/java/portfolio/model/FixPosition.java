/*
 * Models a position as a FIX component, built either by parsing a tagged field string or from an
 * Investment so it can be encoded. Parsing reads fixed tags into fields and collects
 * repeating-group fields into a map. Each group is turned into a FractionQuote in entries when the
 * next group starts or input ends. Encoding writes the identity fields, then the quantity under a
 * tag chosen by the investment type.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jfix.FieldIterator;
import jfix.FixComponent;
import jfix.FixField;

import talnozo.Fraction;

public class FixPosition extends FixComponent {
  private String id;
  private String account;
  private String currency;
  private double quantity;
  private String description;
  private ArrayList<FractionQuote> entries;
  private Investment$Type type;
  private FixModelContractSizes.InvestmentResultType resultType = FixModelContractSizes.InvestmentResultType.UNKNOWN;

  public String getId() {
    return id;
  }

  public ArrayList<FractionQuote> getEntries() {
    return entries;
  }

  /** The encode sequence number the query was built with, for matching it in the logs. */
  public int getEncodeSeq() {
    return getSequenceNumber();
  }

  double getQuantity() {
    return quantity;
  }

  FixModelContractSizes.InvestmentResultType getResultType() {
    return resultType;
  }

  public FixPosition(String s) {
    FieldIterator iter = new FieldIterator(s);
    resultType = FixModelContractSizes.InvestmentResultType.UNKNOWN;

    entries = new ArrayList<>();
    Map<Integer, FixField> groupMap = new HashMap<>();

    // Each group's opening tag (6008 or 120) flushes the group collected so far. Later tags of the
    // new group then accumulate until the next opening tag, and the last group is flushed after
    // the loop.
    while (iter.hasNext()) {
      FixField f = iter.next();
      int tag = f.getTag();

      switch (tag) {
        case 6556:
          id = f.getString();
          break;
        case 1:
          account = f.getString();
          break;
        case 6700:
          currency = f.getString();
          break;
        case 8125:
          resultType = FixModelContractSizes.InvestmentResultType.fromCode(f.getInt());
          break;
        case 6365:
          quantity = f.getDouble();
          break;
        case 6008:
        case 120:
          // a new group starts here: emit the pending one first
          flushGroup(groupMap);
        case 119:
        case 54:
        case 38:
        case 44:
          groupMap.put(tag, f);
          break;
      }
    }
    flushGroup(groupMap);
  }

  private void flushGroup(Map<Integer, FixField> groupMap) {
    if (groupMap.isEmpty())
      return;

    // A 120 group needs tag 119 as its price. Tag 44 is optional and falls back to Fraction.NONE.
    if (groupMap.containsKey(120)) {
      String thestl = groupMap.get(120).getString();
      Fraction price = new Fraction(groupMap.get(119).getString());
      Fraction bid = groupMap.get(44) == null ? Fraction.NONE : new Fraction(groupMap.get(44).getString());
      FractionQuote entry = new FractionQuote(thestl, price, bid);
      entries.add(entry);

      groupMap.clear();
      return;
    }

    // A 6008 group needs tags 38 and 54; 44 is again optional. A map holding neither 120 nor 6008
    // is cleared without adding an entry.
    if (groupMap.containsKey(6008)) {
      int attribId = groupMap.get(6008).getInt();
      Fraction marketPrice = new Fraction(groupMap.get(38).getString());
      char valueStyle = groupMap.get(54).getChar();
      Fraction bid = groupMap.get(44) == null ? Fraction.NONE : new Fraction(groupMap.get(44).getString());

      FractionQuote entry = new FractionQuote(attribId, marketPrice, valueStyle, bid);
      entries.add(entry);
    }

    groupMap.clear();

  }

  public FixPosition(Investment inv) {
    // Ids come from the component sequence, giving "MDC." followed by the next number. The entries
    // list is not created on this path.
    id = "MDC." + nextSequence();
    account = inv.getAccount().getLabel();
    currency = inv.getAccount().getName();
    quantity = inv.getAmount();
    type = inv.getType();
    description = inv.getCurrency();
  }

  @Override
  public void appendTo(StringBuffer sb) {
    appendField(sb, 6040, 166);
    appendField(sb, 6556, id);
    appendField(sb, 1, account);
    appendField(sb, 6700, currency);
    appendField(sb, 15, description);
    // The quantity tag depends on type: CASH writes 38, MUTUAL_FUND 8100 and COMMODITY 8099. Any
    // other type omits quantity altogether.
    switch (type) {
      case CASH:
        appendField(sb, 38, quantity);
        break;
      case MUTUAL_FUND:
        appendField(sb, 8100, quantity);
        break;
      case COMMODITY:
        appendField(sb, 8099, quantity);
        break;
      default:
        break;
    }
  }

  public AccountSpec toAccountSpec() {
    return new AccountSpec(account, currency);
  }

  @Override
  public String toString() {
    return String.format("%s %s %s %s", id, account, currency, entries);
  }
}
