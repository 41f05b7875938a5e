/*
 * Keeps one background export worker and an export position. restartWorker stops any current
 * worker and starts a new one only when auto export is enabled, the source, file name and
 * directory settings are non-empty, and the interval is positive; it also resets the position to
 * zero before starting. autoExport exports the current session's records from the stored position
 * and moves the position forward when the export reports more lines.
 */
package talrenex;

import java.io.File;

import jclient.ClientContext;
import jclient.ExportWorker;

import belvalio.SystemSettings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.SessionInfo;

/** Automatic exporter of session records, driven by a background worker. */
public class AutoExporter {
  private static final Logger log = LogManager.getLogger(AutoExporter.class);

  /** Background export worker. */
  private ExportWorker worker;

  /** Count of lines exported so far; passed on to the next export. */
  private int lastCount;

  // ---------------------------------------------------------------
  
  /** Stops the running worker and starts a new one if auto export is fully configured. */
  public void restartWorker() {
    // Stops the old worker before any setting is checked, so a restart with incomplete settings
    // leaves no worker running.
    if (worker != null) { worker.interrupt(); worker.shutdown(); worker = null; }
    
    boolean enabled = client().settings().systemSettings().isAutoExportEnabled();
    if (enabled && StringUtils.isNotEmpty(client().settings().systemSettings().getAutoExportSource())) 
      { if (enabled && StringUtils.isNotEmpty(client().settings().systemSettings().getAutoExportFileName())) 
        { if (enabled && StringUtils.isNotEmpty(client().settings().systemSettings().getAutoExportDirectory())) 
          { if (enabled && client().settings().systemSettings().getAutoExportInterval() > 0) 
            { lastCount = 0;
              worker = new ExportWorker();
              worker.start();
            }
          }
        }
      }
  }


  /** Exports the records of the current session to the configured directory. */
  public void autoExport() {
    String ibsession = SessionInfo.getSessionName();
    try {
      RecordStore records = client().services().sessions().getSession(ibsession).getRecords();
      log.info("Auto exporting began for {}", ibsession);
      if (records.hasSourceFile()) {
        SystemSettings ss = client().settings().systemSettings();
        String dirname = ss.getAutoExportDirectory();
        File d = new File(StringUtils.resolvePath(dirname));
        boolean didir = d.exists();
        if (!didir) d.mkdirs();
        try {
          // lastCount tells the export where to resume; the returned value is taken as the new
          // total of exported lines.
          final int lastEx = 
              client().services().sessions().exportRecords(
                  ibsession, records, dirname, 
                  ExecTableColumnCollection.create(ss.getExportFormat().getColumns(), ss.getColumnSelection()),
                  ss.getExportFormat().getColumns(), lastCount, ss.getExportMode(), ss.getExportSeparator(),
                  ss.getExportOptions());
          // Only growth is kept: with lastCount 120, a result of 150 sets it to 150, while a
          // result of 120 or less leaves it unchanged and logs nothing.
          if (lastEx > lastCount) {
            lastCount = lastEx;
            log.info("Auto-exported {} lines from {} to {}", lastCount, records, dirname);
          }
        } catch (Exception e) {
          // Failures are logged and swallowed, and lastCount is unchanged, so the next call
          // resumes from the same count.
          log.info("Error Auto-exporting from {} to {} : {}", records, dirname, e.getMessage());
        }
      } else {
        log.info("Can't auto export, no source file {}", records);
      }
    } finally {
      log.info("Auto exporting ended for {}", ibsession);
    }
  }

  // ---------------------------------------------------------------
  
  /** Client instance wrapper. */
  private static ClientContext client() {
    return ClientContext.instance();
  }

}
