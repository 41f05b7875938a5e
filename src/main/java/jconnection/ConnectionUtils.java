/*
 * Wires login-time setup into the launcher's shared components: look and feel, remote
 * configuration upload, data prefetching, the login attempt, version details and the account used
 * for orders. Each method reads shared objects from ComponentRegistry or LoginSession and returns
 * quietly when the object it needs is absent. ConfigUpload.instance() is shared state: tryLogin
 * resets it, and applyRemoteConfig later fills in its flags, user, server and parent window.
 */
package jconnection;

import feature.configupload.ConfigUpload;
import feature.configure.DateSpinnerConfig;
import feature.login.LoginFlow;
import feature.search.recorder.SearchRecorder;

import torviria.GatewayMode;

import java.awt.Window;

import jclient.version.VersionInfo;

import rallero.ComboOrder;

import belvalio.IniFile;

import veldaren.plaf.LoadingPanel2;

import jutils.StringUtils;
import jutils.prefetch.ClassPreloader;
import jutils.prefetch.Prefetcher;

import trader.common.Icons;
import trader.order.entry.OrderEntryPanel;

import twslaunch.jclient.TransferPosition;
import twslaunch.jclient.holidaysKey;
import twslaunch.jclient.context.LaunchContext;
import twslaunch.jclient.login.LoginConfig;
import twslaunch.jclient.login.LoginInfo;
import twslaunch.jclient.login.LoginResult;
import twslaunch.jclient.login.LoginSession;
import twslaunch.jconnection.CtciLoginThread;
import twslaunch.veldaren.ComponentRegistry;
import twslaunch.trader.common.tag.Labels;

/**
 * Utility methods only concerns with interactions with twslaunch.
 */
public class ConnectionUtils {

    /**
     * Does nothing in gateway mode or when no holidaysKey preferences are registered, and a blank
     * setting falls back to "classic".
     */
    static void applyLookAndFeel() {
        if (GatewayMode.isActive()) {
            return;
        }

        holidaysKey preferences = (holidaysKey) ComponentRegistry.lookup(holidaysKey.class);
        if (preferences == null) {
            return;
        }
        String lookAndFeel = preferences.getLookAndFeel();
        if (StringUtils.isBlank(lookAndFeel)) {
            lookAndFeel = "classic";
        }
        LoadingPanel2.applyLookAndFeel(null, lookAndFeel, true);
    }

    /**
     * The upload flag starts from the local holidaysKey setting and is false when no such object
     * is registered.
     */
    static void applyRemoteConfig(LoginResult loginResponse, LoginConfig ltConfig) {
        holidaysKey localConfig = (holidaysKey) ComponentRegistry.lookup(holidaysKey.class);
        boolean uploadConfig = localConfig != null && localConfig.isConfigUploadEnabled();
        // Either the login config or the login response can turn remote config off; uploads are
        // then allowed only if both the local setting and the login config permit them.
        if (ltConfig.isRemoteConfigDisabled() || loginResponse.isRemoteConfigBlocked()) {
            ConfigUpload.instance().setRemoteDisabled(true);
            StringUtils.log("remote config disabled");
            ConfigUpload.instance()
                    .setUploadAllowed(uploadConfig && ltConfig.isConfigUploadAllowed());
        } else {
            IniFile.applyUploadSetting(ConfigUpload.instance(), uploadConfig);
        }

        // When ConfigUpload has not loaded settings, its current settings are written out to the
        // default INI file.
        if (!ConfigUpload.instance().isLoaded()) {
            new IniFile().write(IniFile.getDefaultFile(), ConfigUpload.instance().getSettings());
        }
        ConfigUpload upload = ConfigUpload.instance();
        upload.setUser(ltConfig.getUserName());
        upload.setServer(ltConfig.getServerHost());
        // The parent is whatever is registered under TransferPosition, cast to a Window.
        upload.setParent((Window) ComponentRegistry.lookup(TransferPosition.class));
    }

    /**
     * SearchRecorder is always initialised, but the prefetch runs at most once per launch and is
     * skipped when the login config disables it.
     */
    static void prefetchData(LaunchContext targetContext, LoginConfig ltConfig) {
        SearchRecorder.init();
        if (!ltConfig.isPrefetchDisabled() && !Prefetcher.isLaunchPrefetchDone()) {
            Icons.load();
            Prefetcher.start(targetContext);
            ClassPreloader.preload(DateSpinnerConfig.class);
            ClassPreloader.preload(OrderEntryPanel.class);
        }
    }

    /**
     * Resets ConfigUpload before anything else. LoginFlow runs only when the main window exists
     * and reports a pending login, so the method returns false without a window. The title is
     * updated whatever the outcome.
     */
    static boolean tryLogin(CtciLoginThread loginThread, LoginConfig ltConfig) {
        TransferPosition mainWindow = (TransferPosition) ComponentRegistry.lookup(TransferPosition.class);
        ConfigUpload.instance().reset();

        boolean loginSucceeded = false;
        if (mainWindow != null && mainWindow.isLoginPending()) {
            loginSucceeded = LoginFlow.run(mainWindow, loginThread, ltConfig);
        }

        if (mainWindow != null) {
            mainWindow.setTitle(Labels.LOGIN_TITLE + "...");
        }

        return loginSucceeded;
    }

    /**
     * Returns null when no main window is registered.
     */
    static VersionInfo getVersionInfo() {
        TransferPosition main = (TransferPosition) ComponentRegistry.lookup(TransferPosition.class);
        return (main
                != null) ? new VersionInfo(main, main.getVersionText()) : null;
    }

    /**
     * Leaves the ComboOrder account untouched when there is no current login session.
     */
    static void applyAccountInfo() {
        LoginInfo accountInfo = LoginSession.current();

        if (accountInfo != null) {
            ComboOrder.setAccount(accountInfo.getAccount());
        }
    }
}
