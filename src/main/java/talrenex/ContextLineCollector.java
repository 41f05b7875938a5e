package talrenex;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import twslaunch.jutils.Dumper;

/**
 * Keeps the lines dumped while an average cost calculator is set up, so that they can be logged
 * when the calculator later meets an undefined value.
 */
final class ContextLineCollector extends Dumper {

    ContextLineCollector(PnlAvgCostCalculator calculator) {
        super(new LineWriter(calculator));
    }

    /** Splits the written text into lines and adds them to the calculator's context lines. */
    private static final class LineWriter extends Writer {
        private final List<String> lines = new ArrayList<>();
        private final StringBuilder line = new StringBuilder();

        LineWriter(PnlAvgCostCalculator calculator) {
            PnlAvgCostCalculator.setContextLines(calculator, lines);
        }

        @Override
        public void write(char[] buf, int off, int len) {
            synchronized (lines) {
                for (int i = off; i < off + len; i++) {
                    if (buf[i] == '\n') {
                        lines.add(line.toString());
                        line.setLength(0);
                    } else if (buf[i] != '\r') {
                        line.append(buf[i]);
                    }
                }
            }
        }

        @Override
        public void flush() {
            synchronized (lines) {
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
            }
        }

        @Override
        public void close() {
            flush();
        }
    }
}
