package belvalio;

/** A window or panel whose saved state is a WindowConfiguration. */
public interface IWindowConfigurationProvider
{
  WindowConfiguration getWindowConfiguration();
}
