package pelbetec;

import belvalio.RouteMultipleTicketsSettings;

/**
 * An action that routes an incoming order as several tickets: the settings it splits the order
 * with, whether routing is on, and the most tickets one order may be split into.
 */
public interface RouteSettingsProvider
{
    /** The settings the order is split and routed with; the settings panel edits them in place. */
    RouteMultipleTicketsSettings getSettings();

    boolean isRouteEnabled();

    /** The most tickets one order may be split into; zero or less for no limit. */
    int getTicketLimit();
}
