/*
 * Appends audit messages to a per-session XML file laid out as a header, one entry per message and
 * a closing footer. setAuditFile picks the path, closing any open file and deleting one older than
 * a day. logMessage queues messages until setAuditEnabled decides whether auditing is on, and
 * opens the file on the first write that follows. Each write appends the footer again and seeks
 * back in front of it, so the file ends with the footer after every message and the next entry
 * overwrites that footer.
 */
package jconnection;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import jfix.ColumnContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jconnection.MarketplaceReimportCallback;

public class AuditLog implements MarketplaceReimportCallback {
    // logging
    private static final Logger LOG = LogManager.getLogger(AuditLog.class);

    /**
     * Joins the session directory from the client settings with the session name, then adds
     * ".audit.xml".
     */
    public static String auditFileName(String session) {
        String dir = ClientContext.getInstance().getSettings().getDirectory(UserDirUsage.SESSION);
        return StringUtils.joinPath(dir, session) + AUDIT_FILE_SUFFIX;
    }

    /**
     * Stays AUDIT_UNKNOWN until setAuditEnabled runs; while it is unknown, logMessage queues into
     * pendingMessages instead of writing.
     */
    private AuditState auditState = AuditState.AUDIT_UNKNOWN;
    private List<String> pendingMessages;

    public static final String AUDIT_FILE_SUFFIX = ".audit.xml";
    public static final String AUDIT_XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AuditTrail>\n";
    public static final String AUDIT_XML_FOOTER = "</AuditTrail>\n";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the same value setAuditFile compares the file's age
     * against.
     */
    private static final int ONE_DAY_MILLIS = (24 * 60 * 60 * 1000);
    private RandomAccessFile auditFile;
    public String auditFilePath;

    @Override
    public void setAuditEnabled(boolean avail) {
        String[] args = ConnectionManager.getArgs();

        if (args != null) {
            auditState = avail ? AuditState.AUDIT_TRUE : AuditState.AUDIT_FALSE;
        } else {
            auditState = AuditState.AUDIT_FALSE;
        }

        // The state is set before flushing, so the replayed logMessage calls take the write path
        // instead of being queued again.
        flushPending();
    }



    private void flushPending() {
        String args[] = ConnectionManager.getArgs();

        if (args != null) {
            if (pendingMessages == null)
                return;
            if (auditState == AuditState.AUDIT_TRUE) {
                LOG.debug("Writing {} message(s) to audit log...", pendingMessages.size());
                for (int i = 0; i < pendingMessages.size(); i++)
                    logMessage(pendingMessages.get(i));
            }
        }
        // The queue is dropped even when auditing is off, so buffered messages are discarded and
        // are not kept for a later enable.
        pendingMessages = null;
    }

    private void openAuditFile() {
        String [] args = ConnectionManager.getArgs();
        try {
            auditFile = new RandomAccessFile(auditFilePath, "rw");
            if (args!=null && auditFile.length() == 0) {
                // a fresh file is left positioned right after the header
                auditFile.write(AUDIT_XML_HEADER.getBytes());
                return;
            }
            // An existing file is expected to end with the footer; positioning just before it lets
            // the next write overwrite it. The footer is ASCII, so its char length equals its byte
            // length.
            auditFile.seek(auditFile.length() - AUDIT_XML_FOOTER.length());
        } catch (Exception ex) {
            LOG.error("Error: openAuditLogFile");
        }
    }

    private void writeToAuditFile(String line) {
        try {
            if(auditFile!=null && line!=null) {
                auditFile.write(line.getBytes("UTF-8"));
                auditFile.write(AUDIT_XML_FOOTER.getBytes());
                // Moving back by the footer length leaves the footer on disk but makes its
                // position the place for the next entry.
                auditFile.seek(auditFile.length() - AUDIT_XML_FOOTER.length());
            }
        } catch (Exception ex) {
            LOG.error("Error: writeAuditLogFile");
        }
    }

    @Override
    public void closeAuditFile() {
        String [] args = ConnectionManager.getArgs();
        try {
            if (args != null && auditFile == null)
                return;
            auditFile.close();
        } catch (Exception e2) {
            LOG.error("Error: closeAuditLogFile");
        } finally {
            // Cleared in finally, so a failed close still lets logMessage reopen a file later.
            auditFile = null;
        }
    }

    @Override
    public void setAuditFile(String s, String s1) {

        String[] args = ConnectionManager.getArgs();

        // Closing first makes the next logMessage open the new path instead of writing to the old
        // file.
        closeAuditFile();

        auditFilePath = StringUtils.joinPath(s, s1) + AUDIT_FILE_SUFFIX;
        File file = new File(auditFilePath);
        LOG.info("set audit xml file: {}", file);
        if(args != null && file.exists()) {
            Calendar calendar = Calendar.getInstance();
            long l = calendar.getTime().getTime() - file.lastModified();
            // t is 1 only when the file is strictly older than one day. A file modified 25 hours
            // ago gives l = 90,000,000, so t = 1 and the file is deleted; exactly 86,400,000 gives
            // 0 and the file is kept.
            int t = (l >= 86400000L) ? ((l == 86400000L) ? 0 : 1) : -1;
            if(args == null || t > 0) {
                file.delete();
            }
        }
    }

    @Override
    public void logMessage(String text) {
        String[] args = ConnectionManager.getArgs();

        // Queued only when ConnectionManager.getArgs() is non-null; otherwise the message is
        // dropped.
        if (auditState == AuditState.AUDIT_UNKNOWN) {
            if (args != null) {
                if (pendingMessages == null)
                    pendingMessages = new ArrayList<String>();
                pendingMessages.add(text);

                LOG.debug("Buffering audit msg : {}", text);
            }
            return;
        }
        if (args != null && auditState == AuditState.AUDIT_FALSE)
            return;

        text = ColumnContext.format(text);

        // A message that formats to empty is not written.
        if(StringUtils.isEmpty(text)) {
            return;
        }
        // Opens the file on first use; if opening fails, auditFile stays null and the message is
        // skipped.
        if(auditFile == null) {
            if (args != null)
                openAuditFile();
            if (auditFile != null)
                writeToAuditFile(text);
        } else {
            writeToAuditFile(text);
        }
    }
}
