package zentalix;

/** Looks up the price scan server again after the transporter restarted. */
final class FixRequestEntry implements Runnable
{
  private final PscanTransporterImpl transporter;

  FixRequestEntry(PscanTransporterImpl transporter)
  {
    this.transporter = transporter;
  }

  @Override
  public void run()
  {
    transporter.initWithRetries();
  }
}
