/*
 * Schedules and shows intro prompts for the learn and crypto tabs of the main window, using
 * counters in the client's intro settings to limit how often each appears. The schedule methods
 * check the main window and counter, then defer the work by defaultIntroDelay seconds through
 * ThreadUtils.runLater. The learn path shows a popup anchored to the learn tab and counts it only
 * if it appeared, while the crypto path re-checks, selects the crypto tab when the main window is
 * active and then counts. Writing maxIntroShows + 1 into a counter stops that intro for good, and
 * the guards run only while Flags.state() returns null.
 */
package feature.tabs;

import feature.desktop.DesktopStyles;
import feature.font.FontType;
import feature.ui.popup.NewUIPopup;
import feature.ui.popup.NewUIPopup$SizeType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.TabWindow;

import ji18n.Language;

import veldaren.plaf.blade.TabItem;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.ThreadUtils;

public class TabIntroPopups {

    private static final Logger logger = LogManager.getLogger();

    /**
     * A counter at or above this value stops scheduling, so the value written as maxIntroShows + 1
     * marks an intro as dismissed.
     */
    static final int maxIntroShows = 3;
    /**
     * Seconds to wait before a scheduled intro runs; multiplied by 1000 before it is passed to
     * ThreadUtils.runLater.
     */
    private static final int defaultIntroDelay = 30;

    private static ClientContext getClient(){
        return ClientContext.instance();
    }

    public static void scheduleLearnIntro() {
        TabController mainWindow = findMainWindow();
        if (Flags.state() == null) {
            if (mainWindow == null) {
                logger.info("Failed to find main window.");
                return;
            }
            // If the selected tab's name already starts with the learn tag key, the counter is
            // pushed past the limit so later calls also return at the count check.
            boolean simpleViewSelected = mainWindow.getSelectedTabName().startsWith(Tags.LEARN_TAB.getKey());
            if (simpleViewSelected) {
                logger.info("Mosaic Tab is already selected, will not show intro popup again.");
                getClient().getSettings().getIntroSettings().setLearnIntroCount((maxIntroShows + 1));
                return;
            }
            // Example: a count of 2 lets the intro be scheduled; once showLearnIntro raises it to
            // 3, the next call returns here.
            int showCount = getClient().getSettings().getIntroSettings().getLearnIntroCount();
            if (showCount >= maxIntroShows) {
                return;
            }
        }

        int delay = defaultIntroDelay;
        ThreadUtils.runLater(delay * 1000, TabIntroPopups::showLearnIntro);
    }

    public static void scheduleCryptoIntro() {
        TabController mainWindow = findMainWindow();
        if (Flags.state() == null) {
            if (mainWindow == null) {
                logger.info("Failed to find main window.");
                return;
            }
            if (!shouldShowCryptoIntro(mainWindow)) {
                return;
            }
        }

        int delay = defaultIntroDelay;
        // The count is not checked at run time here; incrementCryptoIntroCount re-runs
        // shouldShowCryptoIntro when the delay ends, because the tab selection and the counter can
        // change during the wait.
        ThreadUtils.runLater(delay * 1000, () -> incrementCryptoIntroCount(mainWindow));
    }

    /**
     * Returns false when the crypto counter has reached maxIntroShows, or when the selected tab
     * already starts with the crypto tag key, which also records the intro as dismissed; with
     * Flags.state() non-null it returns true without checking.
     */
    private static boolean shouldShowCryptoIntro(TabController mainWindow) {
        int shownCount = getClient().getSettings().getIntroSettings().getCryptoIntroCount();
        if (Flags.state() == null) {
            if (shownCount >= maxIntroShows) {
                return false;
            }
            boolean dismissedManually = mainWindow.getSelectedTabName().startsWith(Tags.CRYPTO_TAB.getKey());
            if (dismissedManually) {
                logger.info("Mosaic Tab is already selected, will not show intro popup again.");
                getClient().getSettings().getIntroSettings().setCryptoIntroCount((maxIntroShows + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the main window or learn tab is missing so that showLearnIntro does not
     * count the attempt.
     */
    public static boolean showLearnIntroPopup() {
        JTextPane hintComp = new JTextPane();
        Font font = FontType.MAIN_WIN.adjustFont(-1);
        DesktopStyles.applyTextStyle(hintComp, Icons.LEARN_HINT, font);
        hintComp.setText(Language.get("Learn_tab_hint"));
        hintComp.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 2));

        TabController mainWindow = findMainWindow();
        RootPaneContainer mainRootPane = null;
        if (Flags.state() == null) {

            if (mainWindow == null) {
                logger.info("Failed to find main window.");
                return false;
            }

            // The popup is attached to the root pane container that encloses the tab pane; it
            // remains null when Flags.state() is non-null.
            mainRootPane = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, mainWindow.getTabPane());
        }

        TabBar bladeTabs = mainWindow.getTabPane().getTabBar();
        // Translates the learn tab's index in the controller into the matching TabItem of the tab
        // bar; a missing tab yields null.
        TabItem learnTab = Optional.ofNullable(mainWindow.findTab(Tags.LEARN_TAB.getKey()))
                .map(x -> x.getIndex())
                .map(bladeTabs::getTab)
                .orElse(null);
        if (Flags.state() == null) {
            if (learnTab == null) {
                logger.info("Failed to find learn tab for intro");
                return false;
            }
        }

        TabItem tabCompForPopup = learnTab;
        int yOffset = 0;
        // The popup offset is minus half the tab's width; for example, a 120-pixel-wide tab gives
        // the point (-60, 0).
        int xOffset = -tabCompForPopup.getWidth() / 2;
        NewUIPopup popup = new NewUIPopup(mainRootPane, tabCompForPopup, hintComp, new Point(xOffset, yOffset),
                true,
                6,
                0,
                true,
                true,
                Color.WHITE,
                null,
                NewUIPopup$SizeType.MIN);
        popup.setAutoHide(true);
        hintComp.setBackground(Color.WHITE);
        popup.setListener(new LearnIntroPopupHandler(popup));

        int popupTimeoutSeconds = 5 * 60;    // 5 minutes
        int popupTimeoutMillis = popupTimeoutSeconds * 1000;
        // Shown without delay and with a 300,000 ms timeout.
        popup.showWithTimeout(0, popupTimeoutMillis);

        return true;
    }

    /**
     * Selects the crypto tab and reports whether that succeeded; incrementCryptoIntroCount counts
     * a show only on true.
     */
    public static boolean openCryptoTab() {
        TabController mainWindow = findMainWindow();
        if (Flags.state() == null) {
            if (mainWindow == null) {
                logger.info("Failed to find main window.");
                return false;
            }
            // Integer.MAX_VALUE stands for a missing tab
            int mosaicViewIndex = Optional.ofNullable(mainWindow.findTab(Tags.CRYPTO_TAB.getKey()))
                    .map(x -> x.getIndex())
                    .orElse(Integer.MAX_VALUE);

            if (!StringUtils.isSet(mosaicViewIndex)) {
                logger.info("Failed to find crypto tab for intro");
                return false;
            }
            mainWindow.selectTab(mosaicViewIndex);
        }
        return true;
    }

    /**
     * Pushes the crypto counter past maxIntroShows, so shouldShowCryptoIntro returns false from
     * then on while Flags.state() is null.
     */
    public static void dismissIntro() {
        getClient().getSettings().getIntroSettings().setCryptoIntroCount((maxIntroShows + 1));
    }

    /**
     * Yields the main window's TabController, or null when the desktop has no main window.
     */
    private static TabController findMainWindow() {
        return Optional.ofNullable(getClient().getDesktop().getWindows().getMainWindow())
                .map(TabIntroPopups::toMainWindow)
                .orElse(null);
    }

    private static TabController toMainWindow(TabWindow window) {
        return window.getTabController();
    }

    /**
     * Runs when the delay ends: it re-checks the crypto limits, then requires the main window to
     * be active and the crypto tab to be selected, and returns without counting if any check
     * fails.
     */
    private static void incrementCryptoIntroCount(TabController mainWindow) {
        if (Flags.state() == null) {
            boolean shouldShow = shouldShowCryptoIntro(mainWindow);
            if (!shouldShow) {
                return;
            }
            boolean isDesktopActive  = Optional.ofNullable(getClient().getDesktop().getWindows().getMainWindow())
                    .map(w -> w.isActive())
                    .orElse(false);
            if (!isDesktopActive) {
                return;
            }
            boolean isTabSelected = openCryptoTab();
            if (!isTabSelected) {
                return;
            }
        }
        // Example: a stored count of 1 becomes 2; after three counted shows the count reaches
        // maxIntroShows and scheduling stops.
        TabIntroPopups.getClient().getSettings().getIntroSettings().setCryptoIntroCount((TabIntroPopups.getClient().getSettings().getIntroSettings().getCryptoIntroCount() + 1));
    }

    /**
     * Target of the delayed learn task; the counter grows only when the popup was actually shown,
     * so failed attempts don't use up one of the maxIntroShows shows.
     */
    private static void showLearnIntro() {
        boolean success = showLearnIntroPopup();
        if (!success) {
            return;
        }
        int showCount = getClient().getSettings().getIntroSettings().getLearnIntroCount();
        getClient().getSettings().getIntroSettings().setLearnIntroCount((showCount + 1));
    }

    static ClientContext clientContext() {
        return getClient();
    }
}
