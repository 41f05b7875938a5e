package jutils;

import java.nio.file.Path;

/**
 * Makes the name of a zip entry from the path of the file put in it.
 */
@FunctionalInterface
public interface NamingStrategy {
  String getEntryName(Path path);
}
