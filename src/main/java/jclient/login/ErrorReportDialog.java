package jclient.login;

import feature.error.PortfolioObserver;
import feature.error.ReportProblemDialog;
import feature.error.ReportSender;
import feature.messages.Messages;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jclient.ClientContext;

import jfix.PresetSender;

import jutils.JOptionPaneImproved;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

/**
 * Report-and-recover dialog for broken settings: the user either submits a problem report, which
 * requires a description, or recovers without one. Both routes record the time in a static field
 * shared by all instances, which isReportDue compares against a twelve-hour interval. Recovery
 * either applies the recovered settings at once with the order preset sender deferred, or first
 * purges remote order presets and then remote FA configuration presets. In that case the settings
 * are applied only if both purges succeed. Static helpers let the action classes reach the private
 * submit and recover steps.
 */
class ErrorReportDialog extends PortfolioObserver {

    /**
     * 43,200,000 ms is 12 hours (12 × 60 × 60 × 1000).
     */
    private static final int RETRY_INTERVAL_MILLIS = 43_200_000;

    private static final Logger LOG = LogManager.getLogger(ErrorReportDialog.class);

    /**
     * Starts at 0, so isReportDue is true until the first submit or recovery sets it.
     */
    private static long lastReportTime;

    private static SettingsStore settings() {
        return ClientContext.instance().settingsStore();
    }

    /**
     * Example: stamped at time T, this stays false until more than T + 43,200,000 ms has passed.
     */
    static boolean isReportDue() {
        return System.currentTimeMillis() - lastReportTime > RETRY_INTERVAL_MILLIS;
    }

    private final String module;

    ErrorReportDialog(JFrame parent, String module) {
        super(parent, Tags.SETTINGS_RECOVERY_TITLE, ReportProblemDialog.Flavour.DEFAULT);
        this.module = module;
    }

    @Override
    protected JPanel createHeaderPanel() {
        return new CustomerServiceBanner(Tags.SETTINGS_RECOVERY_MESSAGE.text());
    }

    @Override
    protected void configureComponents() {
        // Only the main choice is offered: the extra option is cleared and hidden.
        mainOption().setSelected(true);
        extraOption().setSelected(false);
        extraOption().setVisible(false);
        descriptionArea.watermark(Tags.SETTINGS_RECOVERY_HINT.text(), 0);
        descriptionArea.setLineWrap(true);
        descriptionArea.setAutoResize(true);
    }

    private void submitReport() {
        // An empty description stops here with a warning; nothing is timestamped, prepared or
        // sent.
        if( descriptionArea.getText().isEmpty() ) {
            JOptionPaneImproved.showMessage(this, Tags.SETTINGS_RECOVERY_DESCRIPTION_REQUIRED.text(), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Stamped before sending, so this attempt counts for isReportDue whatever the send does.
        lastReportTime = System.currentTimeMillis();
        setVisible(false);
        settings().prepareRecovery();
        sendReport(false);
        dispose();
    }

    @Override
    protected ActionBase[] createActions() {
        return new ActionBase[] {
                new SubmitReportAction(this, Tags.SUBMIT),
                new ConfirmRecoveryAction(this, Tags.RECOVER_ONLY)
        };
    }

    @Override
    protected void onReportCreated(File file, String subject) {
        // Hook receiving the report file: settings are recovered before the file is handed to
        // ReportSender.
        recoverSettings();
        ReportSender.send(file, true, subject);
    }

    private void recoverSettings() {
        PresetSender sender = getClient().presets().orderPresets();
        // Immediate path: the settings are applied now and no remote purge runs, so the callback
        // chain below is skipped.
        if( sender.isAvailable() && Messages.PRESET_PURGE.isEnabled() ) {
            sender.setDeferred(true);
            settings().applyRecoveredSettings(getParent(), module, true);
            return;
        }
        // remote presets are purged first, the settings are applied afterwards
        sender.purgeRemote(this::onOrderPresetsPurged);
    }

    /**
     * Callback of the order preset purge; a false result logs and stops, so neither the FA purge
     * nor the settings apply runs.
     */
    private void onOrderPresetsPurged(Boolean result) {
        if( ! result ) {
            LOG.warn("Could not purge remote order presets before settings recovery.");
            return;
        }
        getClient().presets().faConfigurationPresets().removeRemote(this::onFaPresetsPurged);
    }

    private void onFaPresetsPurged(Boolean result) {
        // Same rule for the second purge, so the settings are applied only after both purges
        // returned true.
        if( ! result ) {
            LOG.warn("Could not purge remote fa configuration presets before settings recovery.");
            return;
        }
        CollectionUtils.execute(this::applySettings);
    }

    private void applySettings() {
        settings().applyRecoveredSettings(getParent(), module, true);
    }

    /**
     * Static entry points used by SubmitReportAction and ConfirmRecoveryAction to reach the
     * private instance methods.
     */
    static void submit(ErrorReportDialog dialog) {
        dialog.submitReport();
    }

    /**
     * Returns the given time so a caller can stamp and reuse it in one expression.
     */
    static long setLastReportTime(long time) {
        lastReportTime = time;
        return time;
    }

    static void recover(ErrorReportDialog dialog) {
        dialog.recoverSettings();
    }
}
