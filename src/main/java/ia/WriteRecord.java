package ia;

import java.util.List;
import java.util.function.Consumer;

/**
 * Gathers position records to be written out together: write hands the records gathered to the
 * writer and starts over.
 */
public class WriteRecord extends RecordCollector {

    private final Consumer<List<ExerciseRules>> writer;

    /** A collector whose records go to the writer. */
    public WriteRecord(Consumer<List<ExerciseRules>> writer) {
        this.writer = writer;
    }

    /** Hands the records gathered to the writer, then forgets them. */
    public void write() {
        List<ExerciseRules> records;
        synchronized (this) {
            records = getRecords();
            clear();
        }
        writer.accept(records);
    }
}
