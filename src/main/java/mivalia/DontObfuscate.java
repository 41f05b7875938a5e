package mivalia;

/**
 * Marks a type whose class and member names must stay as written, because they are read back
 * by name, e.g. from saved settings XML.
 */
public interface DontObfuscate extends java.io.Serializable {
}
