package zentalix;

import zentalix.PscanTransporterITF.PscanServerType;

/** Sends the pending subscriptions of one server type, on that type's downloader. */
final class AccountSpecs implements Runnable
{
  private final PscanTransporterImpl transporter;
  private final PscanServerType type;

  AccountSpecs(PscanTransporterImpl transporter, PscanServerType type)
  {
    this.transporter = transporter;
    this.type = type;
  }

  @Override
  public void run()
  {
    transporter.processPending(type);
  }
}
