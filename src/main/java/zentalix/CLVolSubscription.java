/*
 * Holds one closing-volatility request for a server type and turns it into a single CLVOL command
 * line.
 */
package zentalix;

import com.ib.jolt.ref.contract.ContractID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import zentalix.PscanTransporterITF.PscanServerType;

/**
 * A subscription to the closing volatilities of contracts, under the sid "_V": one CLVOL command
 * naming the contracts, e.g. "cmd=CLVOL^usr=u1^seq=7^SID=_V^conids=1,2^;" and a line break.
 */
final class CLVolSubscription implements DynPsSubscriptionITF
{
  static final String SID = "_V";

  private final PscanServerType type;
  private final Set<ContractID> conids;

  CLVolSubscription(PscanServerType type, Set<ContractID> conids)
  {
    this.type = type;
    // The conids are copied into a sorted set, so later changes to the caller's set do not reach
    // this subscription, and duplicates collapse.
    this.conids = new TreeSet<>(conids);
  }

  @Override
  public String getSid()
  {
    return SID;
  }

  @Override
  public List<ContractID> getConids()
  {
    // Returns a fresh list each call, in the set's sorted order.
    return new ArrayList<>(conids);
  }

  @Override
  public PscanServerType getType()
  {
    return type;
  }

  @Override
  public List<String> getCommands(String sequence, String user, boolean includePriceVol)
  {
    // With no contracts there is nothing to ask for, so no command is built.
    if (conids.isEmpty())
      return Collections.emptyList();
    StringBuilder sb = new StringBuilder();
    PsRequestMessage.appendField(sb, "cmd", "CLVOL");
    PsRequestMessage.appendField(sb, "usr", user);
    PsRequestMessage.appendField(sb, "seq", sequence);
    PsRequestMessage.appendField(sb, "SID", SID);
    // The contracts join in sorted order, so the set {2, 1} is written as "conids=1,2^".
    PsRequestMessage.appendField(sb, "conids", conids.stream().map(c -> String.valueOf(c.getConid())).collect(Collectors.joining(",")));
    sb.append(";").append("\r\n");
    return Collections.singletonList(sb.toString());
  }

  @Override
  public String toString()
  {
    return "CLVolSubscription[" + type + " " + conids + "]";
  }
}
