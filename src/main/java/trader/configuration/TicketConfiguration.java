package trader.configuration;

/**
 * A ticket's hold on the display settings it was registered for: told when they change so the
 * ticket is shown with them again.
 */
public interface TicketConfiguration extends ConfigurationListener
{
}
