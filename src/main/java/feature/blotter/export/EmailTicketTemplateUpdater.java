/*
 * Runs a once-a-day background check for a newer email ticket PDF template stylesheet, starting
 * five seconds after scheduleCheck. The check only runs if the template already exists on disk and
 * a download URL can be built. It is skipped when the last check date stored for that URL is
 * today. A new version is downloaded into a temp file beside the current one and compared with it.
 * A different file either replaces the template directly, keeping a dated backup, or first gets
 * the current template's values carried into it and waits for the user's consent on a background
 * thread.
 */
package feature.blotter.export;

import java.io.File;

import feature.messages.CredentialsManager;

import jclient.ClientContext;
import jclient.DownloadResult;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.BotColorScheme;
import trader.common.tag.Tags;

import twslaunch.jutils.DatePanel;
import twslaunch.jutils.StreamUtils;
import twslaunch.jutils.UrlCreator;
import twslaunch.jutils.UrlCreator.CheckHbSitesToken;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Checks for and downloads updates of the email ticket pdf template xsl.
 */
public class EmailTicketTemplateUpdater {

    /**
     * Logs every step of the check, from trace detail up to warnings.
     */
    private static final Logger LOG = LogManager.getLogger(EmailTicketTemplateUpdater.class);
    private static final String TMP_SUFFIX = ".tmp";
    private static final String BACKUP_SUFFIX = ".bkp";
    private static final ClientContext getConfig() {
        return ClientContext.instance();
    }
    private static final boolean isDevMode() {
        return getConfig().settings().general().client().emailTicket().isDevMode();
    }


    /**
     * A fresh instance is created for each scheduled run; instances hold no state between runs.
     */
    public static void scheduleCheck() {
        DelayedTask.schedule(5000, new EmailTicketTemplateUpdater()::checkForUpdate);
    }


    private void checkForUpdate() {
        XslFileDownloader downloader = new XslFileDownloader();
        File xslFile = downloader.resolveFile();
        if (!xslFile.exists()) {
            LOG.debug("email ticket pdf template xsl does not exist - nothing to update");
            return;
        } else {
            LOG.debug("checking for email ticket pdf template xsl update");
        }
        // The name must contain a dot, because both the temp and backup names are built from the
        // position of its last dot; without one, StringBuilder.replace throws
        // StringIndexOutOfBoundsException.
        String fileName = xslFile.getName();
        String downloadUrl = buildDownloadUrl(fileName);
        if (StringUtils.isBlank(downloadUrl)) {
            LOG.warn("Download url not defined for email ticket pdf template");
            return;
        }
        // A null date means this URL was never checked, so the download goes ahead.
        String downloadStatus = getConfig().settings().updateChecks().lastCheckDate(downloadUrl);
        if (downloadStatus == null || !downloadStatus.equals(CalendarDate.todayString())) {
            // Replaces the extension, so "ticket.xsl" is downloaded as "ticket.tmp" in the same
            // folder.
            String tempFileName = new StringBuilder(fileName)
                .replace(fileName.lastIndexOf("."), fileName.length(), TMP_SUFFIX).toString();
            File tmpFile = new File(xslFile.getParent(), tempFileName);
            LOG.trace("downloading {} email ticket pdf template to {}", downloadUrl, tmpFile.getPath());
            DownloadResult hResult = downloader.downloadFile(tmpFile,
                new DatePanel(downloadUrl, UrlCreator.CheckHbSitesToken.CHECK_HB_SITES));
            if (!hResult.isFailed()) {
                updateIfChanged(xslFile, tmpFile);
            } else {
                deleteTempFile(tmpFile);
            }
        } else {
            LOG.debug("email ticket pdf template xsl update already checked today");
        }
    }


    /**
     * From here on the temp file is either renamed over the template or deleted, including when
     * the current template can't be parsed.
     */
    private void updateIfChanged(File xslFile, File tmpFile) {
        try {
            if (!StreamUtils.contentEquals(xslFile, tmpFile)) {
                boolean replaced;
                // In dev mode values are not carried over, so any differing download replaces the
                // template directly.
                if (isDevMode()) {
                    replaced = false;
                } else {
                    replaced = compareAndReplace(xslFile, tmpFile);
                }
                if (!replaced) {
                    replaceTemplate(xslFile, tmpFile);
                } else if (!StreamUtils.contentEquals(xslFile, tmpFile)) {
                    // values of the current template were carried over and the files still differ
                    updateInBackground(xslFile, tmpFile);
                } else {
                    LOG.debug("email ticket pdf template xsl is already up to date");
                    deleteTempFile(tmpFile);
                }
            } else {
                LOG.debug("email ticket pdf template xsl is already up to date");
                deleteTempFile(tmpFile);
            }
        } catch (StylesheetException e) {
            LOG.warn("Can't update xsl: {}", e.getMessage());
            deleteTempFile(tmpFile);
        }
    }


    /**
     * Runs in the background so the user prompt in finishUpdate does not block the scheduled task.
     */
    private void updateInBackground(File xslFile, File tmpFile) {
        StringUtils.runInBackground(() -> finishUpdate(xslFile, tmpFile));
    }


    private void replaceTemplate(File xslFile, File tmpFile) {
        LOG.trace("replacing old email ticket pdf template xsl");
        String oldName = xslFile.getName();
        // Inserts before the extension, so "ticket.xsl" becomes "ticket.<today>.bkp.xsl" and a
        // second update on the same day reuses that name.
        String newName = new StringBuilder(oldName).insert(
            oldName.lastIndexOf("."), "." + CalendarDate.todayString() + BACKUP_SUFFIX).toString();
        File backupFile = new File(xslFile.getParent(), newName);
        // An older backup from the same day is removed so renaming the current template onto that
        // name can succeed.
        if (backupFile.exists()) {
            backupFile.delete();
        }
        if (!xslFile.renameTo(backupFile)) {
            LOG.warn("Can't archive email ticket pdf template xsl {}", xslFile.getPath());
            deleteTempFile(tmpFile);
            return;
        }
        LOG.info("email ticket pdf template xsl archived as {}", backupFile.getPath());
        if (!tmpFile.renameTo(xslFile)) {
            LOG.warn("Can't update email ticket pdf template xsl {}", xslFile.getPath());
            // Moves the backup back so the original template stays in place when the new file
            // can't be moved in.
            backupFile.renameTo(xslFile);
            deleteTempFile(tmpFile);
            return;
        }
        LOG.info("email ticket pdf template {} updated", xslFile.getPath());
        ClientContext ctx = getConfig();
        String key = Tags.EMAIL_TICKET_TEMPLATE_UPDATED.key();
        // Reports the successful update as a tag through the client context.
        ctx.sendTag(key);
    }


    /**
     * Returns true only when the parsed current template has values and they were written into the
     * downloaded file.
     */
    private boolean compareAndReplace(File xslFile, File tmpFile) throws StylesheetException {
        boolean replaced = false;
        StylesheetContactInjector injector = StylesheetContactInjector.parse5(xslFile);
        if (injector.hasValues()) {
            injector.injectContactInfo(tmpFile);
            replaced = true;
        }
        return replaced;
    }


    private String buildDownloadUrl(String fileName) {
        String url = BotColorScheme.PDF_TEMPLATE_URL.isSet() ? BotColorScheme.PDF_TEMPLATE_URL.value() : null;
        if (StringUtils.isBlank(url)) {
            return null;
        } else if (isDevMode()) {
            return url;
        }
        // Keeps the configured URL up to its last slash and swaps in the local file name:
        // ".../templates/default.xsl" with "ticket.xsl" gives ".../templates/ticket.xsl"; in dev
        // mode the configured URL is used as is.
        return new StringBuilder(url).replace(url.lastIndexOf("/") + 1, url.length(), fileName).toString();
    }


    private void deleteTempFile(File file) {
        if (file.exists()) {
            file.delete();
            LOG.trace("Temporary file {} deleted", file.getPath());
        }
    }


    private void finishUpdate(File xslFile, File tmpFile) {
        // If the user declines, the current template is kept and the download is discarded.
        if (CredentialsManager.TEMPLATE_UPDATE_PROMPT.ask()) {
            replaceTemplate(xslFile, tmpFile);
        } else {
            deleteTempFile(tmpFile);
        }
    }
}
