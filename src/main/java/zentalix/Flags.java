/*
 * TimerTask that keeps every argument of one price-set request, so that running it sends that same
 * request to the transporter again.
 */
package zentalix;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;

import java.util.Map;
import java.util.TimerTask;

import zentalix.PscanTransporterITF.DomainRangeSpec;
import zentalix.PscanTransporterITF.PscanServerType;

/** Asks again for the price sets of contracts the server did not answer. */
final class Flags extends TimerTask
{
  private final PscanTransporterImpl transporter;
  private final PscanServerType type;
  private final String sid;
  private final Expiry baseDate;
  private final Double undPrice;
  private final Map<ContractID, DynPscanParams> params;
  private final DomainRangeSpec domainRangeSpec;

  Flags(PscanTransporterImpl transporter, PscanServerType type, String sid, Expiry baseDate, Double undPrice,
        Map<ContractID, DynPscanParams> params, DomainRangeSpec domainRangeSpec)
  {
    this.transporter = transporter;
    this.type = type;
    this.sid = sid;
    this.baseDate = baseDate;
    this.undPrice = undPrice;
    this.params = params;
    this.domainRangeSpec = domainRangeSpec;
  }

  @Override
  public void run()
  {
    // The params map is held by reference, not copied, so changes made to it after scheduling show
    // up in the repeated request.
    transporter.requestTps(type, sid, baseDate, undPrice, params, domainRangeSpec);
  }
}
