package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import calvarel.ia.TheoreticalPriceSet;

/**
 * One command of a price scan server's answer: its "field=value^" fields and, for a published
 * price set, the set read from its bytes. The cmd field tells the kind: PUBLISH (a price set),
 * ERROR (a rejected contract, with its reason), VOLATILITY (closing volatilities as
 * "vols=conid:vol,...", per year) or SESSION_END.
 */
final class PsResponseCommand
{
  enum Type
  {
    PRICESET,
    ERROR,
    VOLATILITY,
    SESSION_END,
    UNKNOWN
  }

  private final String header;
  private final Map<String, String> fields = new LinkedHashMap<>();
  private final Type type;
  private final TheoreticalPriceSet tps;

  PsResponseCommand(String header, byte[] tpsBytes)
  {
    this.header = header;
    for (String field : header.split("\\^"))
    {
      int eq = field.indexOf('=');
      if (eq > 0)
        fields.put(field.substring(0, eq), field.substring(eq + 1));
    }
    this.type = typeOf(fields.get("cmd"));
    this.tps = tpsBytes == null || tpsBytes.length == 0 ? null : readTps(tpsBytes);
  }

  private static Type typeOf(String cmd)
  {
    if (cmd == null)
      return Type.UNKNOWN;
    switch (cmd)
    {
      case "PUBLISH":
        return Type.PRICESET;
      case "ERROR":
        return Type.ERROR;
      case "VOLATILITY":
        return Type.VOLATILITY;
      case "SESSION_END":
      case "END":
        return Type.SESSION_END;
      default:
        return Type.UNKNOWN;
    }
  }

  /** The set in the bytes, with the price based and volatility fields of the command. */
  private TheoreticalPriceSet readTps(byte[] bytes)
  {
    TheoreticalPriceSetXDR set = new TheoreticalPriceSetXDR(bytes);
    set.setPriceBasedVol("1".equals(fields.get("isPriceVol")));
    String vol = fields.get("vol");
    if (vol != null)
      set.setVolatility(Volatility.ofVolatilityPerYear(Double.parseDouble(vol)));
    return set;
  }

  Type getType()
  {
    return type;
  }

  /** The subscription id the answer is for, or null when the command names none. */
  String getSid()
  {
    return fields.get("SID");
  }

  /** The contract of the published set, else of the conid field; the invalid conid when none. */
  ContractID getConid()
  {
    if (tps != null)
      return tps.getConid();
    String conid = fields.get("conid");
    if (conid == null)
      return ContractID.INVALID_CONID;
    try
    {
      return new ContractID(Integer.parseInt(conid.trim()));
    }
    catch (NumberFormatException e)
    {
      return ContractID.INVALID_CONID;
    }
  }

  /** The key the answer is matched to its subscription by. */
  ConidWithSid getId()
  {
    return new ConidWithSid(getConid(), getSid());
  }

  /** The published price set, or null for other commands. */
  TheoreticalPriceSet getTps()
  {
    return tps;
  }

  /** Why the server rejected the contract; for a command of unknown kind, the command itself. */
  String getReason()
  {
    String reason = fields.get("reason");
    return reason != null ? reason : header;
  }

  /** The closing volatilities of a volatility answer, per year. */
  Map<ContractID, Volatility> getVolByConid()
  {
    String vols = fields.get("vols");
    if (vols == null || vols.isEmpty())
      return Collections.emptyMap();
    Map<ContractID, Volatility> result = new HashMap<>();
    for (String entry : vols.split(","))
    {
      int colon = entry.indexOf(':');
      if (colon <= 0)
        continue;
      try
      {
        ContractID conid = new ContractID(Integer.parseInt(entry.substring(0, colon).trim()));
        result.put(conid, Volatility.ofVolatilityPerYear(Double.parseDouble(entry.substring(colon + 1).trim())));
      }
      catch (NumberFormatException e)
      {
        // an entry that is no number pair is skipped
      }
    }
    return result;
  }

  @Override
  public String toString()
  {
    return "PsResponseCommand[" + type + " " + header + "]";
  }
}
