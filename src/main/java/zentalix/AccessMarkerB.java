package zentalix;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Set;
import java.util.TimerTask;

import zentalix.PscanTransporterITF.PscanServerType;

/** Asks again for the closing volatilities of contracts the server did not answer. */
final class AccessMarkerB extends TimerTask
{
  private final PscanTransporterImpl transporter;
  private final PscanServerType type;
  private final Set<ContractID> conids;

  AccessMarkerB(PscanTransporterImpl transporter, PscanServerType type, Set<ContractID> conids)
  {
    this.transporter = transporter;
    this.type = type;
    this.conids = conids;
  }

  @Override
  public void run()
  {
    transporter.requestClosingVols(type, conids);
  }
}
