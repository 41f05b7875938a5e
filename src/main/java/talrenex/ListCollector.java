/*
 * Always-enabled state sink that appends each accepted message to its owner ExecProcessor's
 * context lines, creating the list on the first message.
 */
package talrenex;

import java.util.ArrayList;
import java.util.List;

import twslaunch.jutils.StateSink;

    /** State sink accumulating lines in a list of its owner. */
    class ListCollector implements StateSink {
        final ExecProcessor owner;

        ListCollector(ExecProcessor owner) {
          this.owner = owner;
        }
        
        @Override
        public boolean isEnabled() { return true; }
        
        @Override
        public void accept(String message) {
          List<String> contextLines = ExecProcessor.getContextLines(owner);
          if (contextLines == null) {
            ExecProcessor.setContextLines(owner, new ArrayList<>(1));
            // Read back after setting, so the message goes into the list the owner actually holds.
            contextLines = ExecProcessor.getContextLines(owner);
          }
          contextLines.add(message);
        }
    }
