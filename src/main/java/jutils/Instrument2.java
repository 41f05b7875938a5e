package jutils;

import java.nio.file.Path;

/**
 * Names the zip entry of a JVM options file: the file goes in a "vmoptions" folder under its own
 * name, so options files from different install folders sit together. For example,
 * C:/Jts/tws.vmoptions gives vmoptions/tws.vmoptions.
 */
class Instrument2 implements NamingStrategy {
  static final String FOLDER = "vmoptions";

  @Override
  public String getEntryName(Path path) {
    if (path == null || path.getNameCount() < 1) return "";
    return FOLDER + '/' + path.getFileName().toString();
  }
}
