package feature.error;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends error reports: a report is put into the outbox folder of the session, from which the
 * reports are uploaded, together with a file naming its subject. The user can be asked first.
 */
public final class ReportSender {

    private static final Logger LOG = LogManager.getLogger(ReportSender.class);

    /** Folder under the session folder the reports wait in until they are uploaded. */
    static final String OUTBOX = "reports";

    /** Once the user chose to always send, reports are sent without asking. */
    private static volatile boolean alwaysSend;

    private ReportSender() {
    }

    /**
     * Sends the report file. With ask set, and unless the user chose to always send, the uploader
     * dialog asks first; otherwise the report goes to the outbox at once.
     */
    public static void send(File file, boolean ask, String subject) {
        if (file == null || !file.exists()) {
            LOG.warn("No report to send for {}", subject);
            return;
        }
        if (ask && !alwaysSend) {
            SwingUtilities.invokeLater(() -> new UploaderDialog(subject, file));
            return;
        }
        deliver(file, subject);
    }

    /**
     * Moves the report into the outbox with the subject beside it; returns whether it got there.
     * The name carries the time, so reports of one subject do not replace each other.
     */
    static boolean deliver(File file, String subject) {
        try {
            Path outbox = outbox();
            Files.createDirectories(outbox);
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
            Path target = outbox.resolve("report-" + stamp + "-" + file.getName());
            Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            Path subjectFile = outbox.resolve(target.getFileName() + ".subject");
            Files.write(subjectFile, String.valueOf(subject).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            LOG.info("Error report {} queued for upload as {}", subject, target);
            return true;
        } catch (IOException | RuntimeException e) {
            LOG.error("Error report {} not queued for upload", subject, e);
            return false;
        }
    }

    /** The outbox: a folder in the session folder, or in the temp folder without a session. */
    static Path outbox() {
        if (ClientContext.hasInstance()) {
            return new File(ClientContext.getInstance().userDirs().dir(UserDirUsage.SESSION), OUTBOX).toPath();
        }
        return new File(System.getProperty("java.io.tmpdir"), OUTBOX).toPath();
    }

    public static boolean isAlwaysSend() {
        return alwaysSend;
    }

    /** Whether later reports are sent without asking. */
    public static void setAlwaysSend(boolean always) {
        alwaysSend = always;
    }
}
