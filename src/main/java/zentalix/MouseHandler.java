/*
 * Runnable carrying one rejected price set: the server type, the sid, the contract and the reason.
 * Running it reports the rejection to each observer.
 */
package zentalix;

import com.ib.jolt.ref.contract.ContractID;

import zentalix.PscanTransporterITF.PscanServerType;

/** Tells the transporter's observers that a contract's price set was rejected, and why. */
final class MouseHandler implements Runnable
{
  private final PscanTransporterImpl transporter;
  private final PscanServerType type;
  private final String sid;
  private final ContractID conid;
  private final String reason;

  MouseHandler(PscanTransporterImpl transporter, PscanServerType type, String sid, ContractID conid, String reason)
  {
    this.transporter = transporter;
    this.type = type;
    this.sid = sid;
    this.conid = conid;
    this.reason = reason;
  }

  @Override
  public void run()
  {
    // The observer list is read when the task runs, so an observer added after the task was
    // created still hears of the rejection.
    for (PscanTransporterObserverITF observer : transporter.observerList())
      observer.onTPSRejected(type, sid, conid, reason);
  }
}
