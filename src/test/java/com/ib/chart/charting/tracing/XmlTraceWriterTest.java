package com.ib.chart.charting.tracing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The XML tracer writes one document, on the flush of its last instance, and closes the writer once all have flushed and closed. */
class XmlTraceWriterTest {

    /** A StringWriter that counts its closes. */
    private static final class Out extends StringWriter {
        int closes;
        @Override
        public void close() {
            closes++;
        }
    }

    @Test
    void onlyTheLastFlushWritesAndCloseAfterFlushDoesNotCountAgain() throws Exception {
        TraceContext[] ctx = new TraceContext[1];
        SwingUtilities.invokeAndWait(() -> ctx[0] = new TraceContext(null, (id, t) -> { }, true));
        try {
            Out out = new Out();
            PrintWriter pw = new PrintWriter(out);
            AtomicInteger count = new AtomicInteger();
            XmlTraceWriter parent = new XmlTraceWriter(ctx[0], count, pw);
            XmlTraceWriter child = (XmlTraceWriter) parent.createChild(null);
            child.flush();
            pw.flush();
            assertEquals("", out.toString(), "the parent has not flushed yet");
            child.close();
            assertEquals(0, out.closes);
            parent.flush();
            pw.flush();
            String xml = out.toString();
            assertFalse(xml.isEmpty());
            assertTrue(xml.contains("<"), xml);
            parent.close();
            assertEquals(1, out.closes);
            assertEquals(0, count.get());
        } finally {
            SwingUtilities.invokeAndWait(ctx[0]::dispose);
        }
    }
}
