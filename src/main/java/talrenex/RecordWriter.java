package talrenex;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes records to a day file of a record store: the text of a record, then its end. Closing
 * the writer closes the file.
 */
public class RecordWriter implements AutoCloseable {

    private final BufferedWriter out;
    private final RecordStore store;

    RecordWriter(RecordStore store, BufferedWriter out) {
        this.store = store;
        this.out = out;
    }

    /** Writes the text of a record as a line of the file. */
    public void write(String text) throws IOException {
        out.write(text == null ? "" : text);
        out.newLine();
    }

    /** Ends the record written, so it reaches the file. */
    public void endRecord() throws IOException {
        out.flush();
    }

    /** Writes what is pending to the file. */
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            out.close();
        } finally {
            RecordStore.writerClosed(store, this);
        }
    }
}
