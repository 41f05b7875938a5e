/*
 * Accepts or refuses a BooleanConstant, and dumps to a PrintWriter at a given Level.
 */
package jutils;

import java.io.PrintWriter;
import java.util.logging.Level;

public interface LogSink {
  public abstract boolean accepts(BooleanConstant support);
  public abstract void    dump(PrintWriter w, Level    level, BooleanConstant date);
}
