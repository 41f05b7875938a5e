/*
 * PrintWriter over a stream opened by the ValidationContext that reports the opening and every
 * line break to the context's listener.
 */
package talrenex;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

class LoggingPrintWriter extends PrintWriter {
    final ValidationContext sink;

    public LoggingPrintWriter(ValidationContext sink, String name, boolean logStdOut) throws IOException {
        super(new OutputStreamWriter(ValidationContext.openStream(sink, name, logStdOut)));
        this.sink = sink;
        String[] ols = OrderExecution.getInitState();
        if (ols != null) {
            return;
        }
        // When output is not echoed to standard output, the listener is reset before it hears that
        // the stream opened.
        if (!logStdOut) {
            ValidationContext.listener(sink).reset();
        }
        ValidationContext.listener(sink).onOpened();
    }

    @Override public void println() {
        // The listener is told of the new line before the line separator is written.
        ValidationContext.listener(sink).onNewLine();
        super.println();
    }
}
