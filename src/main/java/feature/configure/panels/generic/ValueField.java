package feature.configure.panels.generic;

import feature.configure.ConfigurationException;

/**
 * A settings input whose entered text converts to a value.
 */
public interface ValueField
{
   /** The converted value; throws when the text cannot be converted. */
   Object getValue() throws ConfigurationException;
}
