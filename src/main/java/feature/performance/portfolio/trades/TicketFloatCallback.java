package feature.performance.portfolio.trades;

import belvalio.Callback;
import belvalio.WindowConfiguration;

import feature.desktop.DesktopConfiguration;

/**
 * Told when the test order's ticket floats out of its side car: the ticket is then no longer
 * docked and belongs to the desktop it floated to.
 */
class TicketFloatCallback implements Callback<DesktopConfiguration> {
  private final WindowConfiguration ticket;

  TicketFloatCallback(WindowConfiguration ticket) {
    this.ticket = ticket;
  }

  @Override
  public void runCall(DesktopConfiguration desktop) {
    ticket.setParentDockId(null);
    if (desktop != null) {
      ticket.setDesktopName(desktop.getName());
    }
  }
}
