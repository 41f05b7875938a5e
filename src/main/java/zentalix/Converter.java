/*
 * Runnable that passes the closing volatilities of one answer, keyed by contract, to every
 * observer the transporter lists, on whatever thread runs it.
 */
package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import java.util.Map;

import zentalix.PscanTransporterITF.PscanServerType;

/** Hands the closing volatilities of one answer to the transporter's observers. */
final class Converter implements Runnable
{
  private final PscanTransporterImpl transporter;
  private final PscanServerType type;
  private final Map<ContractID, Volatility> volsByConid;

  Converter(PscanTransporterImpl transporter, PscanServerType type, Map<ContractID, Volatility> volsByConid)
  {
    this.transporter = transporter;
    this.type = type;
    this.volsByConid = volsByConid;
  }

  @Override
  public void run()
  {
    // Every observer gets the same map object, so a change one observer makes is seen by the
    // observers after it.
    for (PscanTransporterObserverITF observer : transporter.observerList())
      observer.onClosingVolReady(type, volsByConid);
  }
}
