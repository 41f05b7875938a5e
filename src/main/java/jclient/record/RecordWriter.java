package jclient.record;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.marketdata.IndivBookDataSide;
import app.marketdata.MarketDataSnapshot;

import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the deep book snapshots a record gets to its debug log, one line each, and checks that a
 * snapshot can be applied to the book.
 */
public final class RecordWriter {
    private static final Logger log = LogManager.getLogger( RecordWriter.class);

    private RecordWriter() {
    }

    /**
     * Appends the snapshot to the log file as "time side snapshot"; the folders are created when
     * missing. A failure is only logged, so debug logging never stops the data.
     */
    public static void write( MarketDataSnapshot snapshot, IndivBookDataSide side, String path) {
        if ( snapshot == null || path == null || path.isEmpty()) {
            return;
        }
        String time = new SimpleDateFormat( "yyyyMMdd HH:mm:ss.SSS").format( new Date());
        String line = time + " " + (side != null ? side : IndivBookDataSide.NONE) + " " + snapshot + System.lineSeparator();
        try {
            Path file = Paths.get( path);
            Path dir = file.toAbsolutePath().getParent();
            if ( dir != null) {
                Files.createDirectories( dir);
            }
            Files.write( file, line.getBytes( StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch ( IOException | RuntimeException e) {
            log.warn( "cannot write deep data log {}: {}", path, e.getMessage());
        }
    }

    /**
     * A snapshot can be applied when it is there and the record knows a positive minimum tick to
     * price its levels with.
     */
    public static boolean isValid( MarketDataSnapshot snapshot, Quantity minTick) {
        return snapshot != null && Quantity.isValid( minTick) && minTick.isPositive();
    }
}
