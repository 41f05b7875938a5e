package jalrotor.portfolio;

import javax.swing.event.ChangeListener;

/**
 * Hears that the portfolio feed delivered new positions; the event's source is the feed.
 */
public abstract class PortfolioListener implements ChangeListener {
}
