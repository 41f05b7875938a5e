/*
 * Observer that logs each callback through the transporter, writing the server type and either
 * counts or the rejected contract with its reason.
 */
package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import java.util.List;
import java.util.Map;

import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF.PscanServerType;

/** The transporter's own observer: it logs what the price scan server answered. */
final class PositionEntry implements PscanTransporterObserverITF
{
  private final PscanTransporterImpl transporter;

  PositionEntry(PscanTransporterImpl transporter)
  {
    this.transporter = transporter;
  }

  @Override
  public void onTPSReady(PscanServerType scanType, String sid, List<TheoreticalPriceSet> tpsList)
  {
    // Only the number of price sets is logged, not their contents.
    LogWriter.Info(transporter, "Price sets ready", scanType, sid, tpsList.size());
  }

  @Override
  public void onTPSRejected(PscanServerType scanType, String sid, ContractID conid, String errorMsg)
  {
    // A rejection is the only callback logged as a warning, and it names the contract and the
    // server's reason.
    LogWriter.Warn(transporter, "Price set rejected", scanType, sid, conid, errorMsg);
  }

  @Override
  public void onClosingVolReady(PscanServerType scanType, Map<ContractID, Volatility> map)
  {
    // Only the number of contracts that have a volatility is logged.
    LogWriter.Info(transporter, "Closing volatilities ready", scanType, map.size());
  }
}
