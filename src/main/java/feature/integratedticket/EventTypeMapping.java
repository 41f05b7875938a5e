package feature.integratedticket;

import java.awt.Component;

import twslaunch.trader.common.Disposable;

/**
 * Ties a ticket component to the ticket's events (focus, keys, refreshes) so it reacts like the
 * rest of the ticket. The Disposable that register returns ends the tie.
 */
public interface EventTypeMapping {

    Disposable register(Component component);
}
