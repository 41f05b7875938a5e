package com.ib.chart.charting.tracing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The text tracer writes each series as header lines of delimited values and closes the shared writer only with its last instance. */
class SeriesTraceWriterTest {

    /** A StringWriter that remembers being closed. */
    private static final class Out extends StringWriter {
        boolean closed;
        @Override
        public void close() {
            closed = true;
        }
    }

    private static TraceContext context() throws Exception {
        TraceContext[] ctx = new TraceContext[1];
        SwingUtilities.invokeAndWait(() -> ctx[0] = new TraceContext(null, (id, t) -> { }, false));
        return ctx[0];
    }

    @Test
    void columnLayoutWritesOneHeaderedLinePerField() throws Exception {
        TraceContext ctx = context();
        try {
            TestingSeries s = new TestingSeries("t", "px", null, null, null);
            s.addValue(false, 10, 1.0);
            s.addValue(false, 20, 2.5);
            s.setCloseAt(0, 1.0);
            s.setCloseAt(1, 2.5);
            Out out = new Out();
            PrintWriter pw = new PrintWriter(out);
            new SeriesTraceWriter(ctx, new AtomicInteger(), pw).recordSeries("id", s);
            pw.flush();
            String[] lines = out.toString().split("\\R");
            assertEquals(7, lines.length);
            assertTrue(lines[0].startsWith("id[px.T:]{}=;"), lines[0]);
            assertEquals("id[px.C:]{}=;1.0;2.5", lines[4]);
        } finally {
            SwingUtilities.invokeAndWait(ctx::dispose);
        }
    }

    @Test
    void writerIsClosedOnlyByTheLastCloseAndOptionsGateRecording() throws Exception {
        TraceContext ctx = context();
        try {
            Out out = new Out();
            SeriesTraceWriter parent = new SeriesTraceWriter(ctx, new AtomicInteger(), new PrintWriter(out));
            SeriesTraceWriter child = (SeriesTraceWriter) parent.createChild(null);
            child.close();
            assertFalse(out.closed, "the parent still writes");
            parent.close();
            assertTrue(out.closed);

            ctx.setShowSelected(false, true);
            Out none = new Out();
            TestingSeries s = new TestingSeries("t", "px", null, null, null);
            s.addValue(false, 10, 1.0);
            new SeriesTraceWriter(ctx, new AtomicInteger(), new PrintWriter(none, true)).recordSeries("id", s);
            assertEquals("", none.toString(), "inputs are not traced");
        } finally {
            SwingUtilities.invokeAndWait(ctx::dispose);
        }
    }
}
