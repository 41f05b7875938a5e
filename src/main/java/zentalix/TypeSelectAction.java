package zentalix;

/** Looks up the price scan server of a new transporter, retrying until it is found. */
final class TypeSelectAction implements Runnable
{
  private final PscanTransporterImpl transporter;

  TypeSelectAction(PscanTransporterImpl transporter)
  {
    this.transporter = transporter;
  }

  @Override
  public void run()
  {
    transporter.initWithRetries();
  }
}
