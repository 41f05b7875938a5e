/*
 * Redirects the application log to the per-user log directory. switchLog checks the license flag
 * and the credentials, and lets only the first unforced call through. It may clean up old logs,
 * then configures LogConfigurator with either an encrypted or a plain file log. It then refreshes
 * threads and sets the product name in LoginState before updating it and applying the login
 * settings. The encrypted path subscribes once to log events, so that later events roll the
 * encrypted logs over.
 */
package jclient.logging;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import iserver.LicenseCheck;
import twslaunch.torviria.ConnectionMode;
import twslaunch.iserver.ServerEvents;
import twslaunch.jclient.login.LoginPaths;
import twslaunch.jclient.login.LoginSettings;
import twslaunch.jclient.login.LoginState;
import twslaunch.jclient.login.UserCredentials;
import twslaunch.belvalio.SessionSettings;
import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CtciLoginThread;
import twslaunch.jutils.logging.LogFileType;
import twslaunch.jutils.logging.LogFiles;
import twslaunch.jutils.logging.config.LogConfigurator;
import twslaunch.jutils.thread.ThreadUtils;

/**
 * Switches the application log to the user's log directory.
 */
public class LogSwitcher {
    private LogSwitcher() {
    }

    /**
     * Makes {@link LogConfigurator} switch over to a new log.
     */
    public static void switchLog(
            UserCredentials userCredentials,
            boolean force) {
        LOGGER.info("performLogSwitch() [force={}]", force);
        final String[] strings = EdtTask.getStrings();
        // When LicenseCheck is enabled, the log is never switched.
        if (LicenseCheck.getInstance().isEnabled()) {
            return;
        }
        if (userCredentials == null) {
            LOGGER.warn("Not switching log (userCredentials is null).");
            return;
        }
        final LoginSettings options = SessionSettings.getLoginSettings();
        final boolean tws = ConnectionMode.isTws();
        if (strings == null
                && !force) {
            // Without force, only the first call switches the log.
            if (!switchInProgress.compareAndSet(false, true)) {
                // The flag is not cleared in this class, so after the first unforced call every
                // later unforced call returns here. Forced calls skip this check.
                return;
            }
        } else if (!force) {
            return;
        }
        final Path path = Paths.get(LoginPaths.getLogDirectory(userCredentials));
        // The directory's existence only decides whether old logs are cleaned up; the variable is
        // then reassigned from the encryption option in the login settings.
        boolean encrypted = Files.exists(path);
        if (strings == null) {
            if (encrypted) {
                // Cleanup runs twice for the directory and the current mode, once with true and
                // once with false as the last argument.
                LogFiles.cleanUpLogs(path, tws, true);
                LogFiles.cleanUpLogs(path, tws, false);
            }
            encrypted = options.isLogEncryption();
        }
        if (encrypted) {
            switchToEncryptedLog(path, options.getLogPassword(), options.getLogKey(), tws);
            if (strings != null) {
                switchToPlainLog(path, tws);
            }
        } else {
            switchToPlainLog(path, tws);
        }
        ThreadUtils.refresh();
        if (strings == null) {
            // The product name is set to IB GATEWAY outside TWS mode and to TWS in it. Both
            // branches then update LoginState and apply the same settings.
            if (!tws) {
                LoginState.setProductName("IB GATEWAY", false);
                LoginState.update();
                LoginState.applySettings(options);
                return;
            }
            LoginState.setProductName("TWS", false);
        }
        if (strings != null) {
            LoginState.setProductName("IB GATEWAY", false);
        }
        LoginState.update();
        LoginState.applySettings(options);
    }

    /**
     * Switches {@link LogConfigurator} to a new encrypted log.
     */
    private static void switchToEncryptedLog(
            Path path, String passwordBase64, byte[] saltBase64, boolean tws) {
        try {
            final LogFileType logType;
            if (tws) {
                logType = LogFileType.TWS_ENCRYPTED;
            } else {
                logType = LogFileType.GATEWAY_ENCRYPTED;
            }
            LOGGER.info("Switching to a new encrypted log...");
            LogConfigurator.configureEncrypted(path, logType, passwordBase64, saltBase64);
            LogConfigurator.reconfigure();
            // compareAndSet makes sure rollOverEncryptedLogs is subscribed only once, however many
            // encrypted switches happen.
            if (rollOverSubscribed.compareAndSet(false, true)) {
                CtciLoginThread.get(ServerEvents.LOG_EVENT).subscribe(
                        LogSwitcher::rollOverEncryptedLogs);
            }
        } catch (IOException exception) {
            // An IOException while configuring is only logged. The subscription is skipped for
            // that call, so a later successful switch can still make it.
            LOGGER.catching(exception);
        }
    }

    private static void switchToPlainLog(Path path, boolean tws) {
        final LogFileType logType;
        if (tws) {
            logType = LogFileType.TWS;
        } else {
            logType = LogFileType.GATEWAY;
        }
        // The file name is the log type's prefix followed by its extension, placed directly in the
        // user's log directory.
        final File logName = new File(
                path.toFile(), logType.logPrefix() + logType.logExtension());
        LOGGER.info("Switching to a new log '{}'...", logName);
        LogConfigurator.configureFile(logName);
    }

    /**
     * Roll over existing encrypted logs.
     */
    private static void rollOverEncryptedLogs(ApplicationPaths paths) {
        // The paths argument is not used; each call rolls the configured log over.
        LOGGER.info("Rolling over encrypted logs...");
        LogConfigurator.rollOver();
    }

    private static final Logger LOGGER = LogManager.getLogger(LogSwitcher.class);
    private static final AtomicBoolean switchInProgress = new AtomicBoolean(false);
    private static final AtomicBoolean rollOverSubscribed = new AtomicBoolean(false);
}
