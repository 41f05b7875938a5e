/*
 * An empty package-private class that declares no fields or methods.
 */
package solleza.settings;

class SettingsPlaceholder
{
}
