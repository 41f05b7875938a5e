package jutils;

import twslaunch.jutils.DumpWriter;

/**
 * Writes its state for a diagnostic dump.
 */
public interface Dumpable {
  void dump(DumpWriter out);
}
