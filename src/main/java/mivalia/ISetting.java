package mivalia;

/**
 * Marks an object that is kept in the user settings and written to the settings XML.
 */
public interface ISetting {
}
