/*
 * StateSink that appends each written line, ending in a newline, to the StringBuilder it was
 * given, and reports itself active at all times.
 */
package feature.diagnostics.state;

import twslaunch.jutils.StateSink;

class StateTextSink implements StateSink {
   final StringBuilder sb;
   final StatePanel parent;

   StateTextSink( StatePanel parentParam, StringBuilder sbParam) {
      parent = parentParam;
      sb = sbParam;
   }

   @Override public void writeLine(String s) {
      sb.append( s);
      sb.append( "\n");
   }

   @Override public boolean isActive() {
      return true;
   }
}
