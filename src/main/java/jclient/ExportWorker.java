package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Exports the session's records at the interval of the system settings, the first time one
 * interval after start, until shut down.
 */
public class ExportWorker extends Thread {
    private static final Logger log = LogManager.getLogger(ExportWorker.class);

    private volatile boolean stopped;

    public ExportWorker() {
        super("AutoExport");
        setDaemon(true);
    }

    /** Ends the worker after the export running now, if any. */
    public void shutdown() {
        stopped = true;
    }

    @Override
    public void run() {
        while (!stopped) {
            int minutes = ClientContext.instance().settings().systemSettings().getAutoExportInterval();
            if (minutes <= 0)
                return; // export turned off
            try {
                Thread.sleep(minutes * 60_000L);
            } catch (InterruptedException e) {
                return;
            }
            if (stopped)
                return;
            try {
                ClientContext.instance().services().sessions().getExporter().autoExport();
            } catch (RuntimeException e) {
                log.warn("Auto export failed", e);
            }
        }
    }
}
