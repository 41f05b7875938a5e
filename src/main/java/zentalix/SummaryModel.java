/*
 * Runnable that hands the price sets of one answer, with their sid and server type, to each
 * observer the transporter lists when it runs.
 */
package zentalix;

import java.util.List;

import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF.PscanServerType;

/** Hands the price sets of one answer to the transporter's observers. */
final class SummaryModel implements Runnable
{
  private final PscanTransporterImpl transporter;
  private final PscanServerType type;
  private final String sid;
  private final List<TheoreticalPriceSet> priceSets;

  SummaryModel(PscanTransporterImpl transporter, PscanServerType type, String sid, List<TheoreticalPriceSet> priceSets)
  {
    this.transporter = transporter;
    this.type = type;
    this.sid = sid;
    this.priceSets = priceSets;
  }

  @Override
  public void run()
  {
    // Every observer gets the same list object, so a change one observer makes is seen by those
    // after it.
    for (PscanTransporterObserverITF observer : transporter.observerList())
      observer.onTPSReady(type, sid, priceSets);
  }
}
