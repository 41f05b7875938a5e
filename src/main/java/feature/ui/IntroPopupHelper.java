/*
 * Shows introduction popups beside a toolbar or panel button after a delay, until each intro
 * reaches its show limit. scheduleIntro waits the given number of seconds and then checks that the
 * intro is enabled and still below its maxShowing count. It also checks that the anchor sits
 * inside a root pane and is visible. If so, it builds a locked white NewUIPopup with the intro
 * text, shows it and records one more showing. The anchor supplier is called only when the delay
 * ends, so it returns whatever component exists at that moment.
 */
package feature.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import feature.desktop.DesktopStyles;
import feature.font.FontType;
import feature.mainwin.MainWindowManager;
import feature.ui.popup.NewUIPopup;
import feature.ui.popup.NewUIPopup$SizeType;
import feature.ui.popup.PopupProperty;
import jclient.ClientContext;
import belvalio.UpgradeHistory;
import jtoolbar.JtsToolbar;
import jutils.StringUtils;
import twslaunch.jutils.thread.DelayedTask;

public class IntroPopupHelper {
    private static final int MAX_SHOW_COUNT = 3;

    private static ClientContext loadClient() {
        return ClientContext.instance();
    }

    private static JComponent getToolbarAnchor() {
        // Looked up from the main window when the popup is due, not when it is scheduled.
        return MainWindowManager.getInstance().getToolbarComponent(JtsToolbar.ADVISOR_SETUP_BUTTON);
    }

    private static UpgradeHistory loadUpgradeHistory() {
        return loadClient().getSettings().getUpgradeHistory();
    }

    private static void showIntro(IntroSpec intro, Supplier<JComponent> supplier) {
        showIntroIfNeeded(intro, supplier);
    }

    static ClientContext getClient() {
        return loadClient();
    }

    static UpgradeHistory getUpgradeHistory() {
        return loadUpgradeHistory();
    }

    public static void scheduleIntro(IntroSpec intro, int delaySeconds, Supplier<JComponent> supplier) {
        // Converts seconds to milliseconds; the advisor intro's 30 seconds becomes a 30000 ms
        // delay.
        DelayedTask.runLater(1000 * delaySeconds, () -> {
            showIntro(intro, supplier);
        });
    }

    private static JComponent asComponent(JButton jButton) {
        return jButton;
    }

    public static void showAdvisorSetupIntro() {
        scheduleIntro(PopupIntroUtils.PopupIntro.ADVISOR_SETUP_INTRO, 30, IntroPopupHelper::getToolbarAnchor);
    }

    /**
     * With flags set, a disabled intro returns at once; otherwise the stored shown count is
     * compared with maxShowing. For example, 2 showings against a maximum of 3 allows one more,
     * and the count is then stored as 3.
     */
    private static void showIntroIfNeeded(IntroSpec intro, Supplier<JComponent> supplier) {
        StringUtils[] flags = DividerComponent.getFlags();
        int shownCount = intro.shownCount();
        int countToCheck = intro.isEnabled() ? 1 : 0;
        if (flags != null) {
            if (countToCheck == 0) {
                return;
            }
            countToCheck = shownCount;
        }
        if (countToCheck < intro.maxShowing()) {
            JComponent jComponent = supplier.get();
            // getAncestorOfClass gives null for a component outside any root pane, and the
            // RootPaneContainer check below rejects that.
            Container ancestorOfClass = SwingUtilities.getAncestorOfClass(RootPaneContainer.class, jComponent);
            Container container = jComponent;
            if (flags != null) {
                if (container == null) {
                    return;
                }
                container = ancestorOfClass;
            }
            boolean showable = container instanceof RootPaneContainer;
            if (flags != null) {
                if (!showable) {
                    return;
                }
                showable = jComponent.isVisible();
            }
            if (showable) {
                // A show delay of 0 opens the popup at once, and the intro decides how long it
                // stays. The count rises only after an actual showing, so skipped attempts do not
                // use up the limit.
                buildIntroPopup(intro, jComponent, (RootPaneContainer) ancestorOfClass).showWithDelays(0, intro.getHideDelay());
                intro.updateCount(shownCount + 1);
            }
        }
    }

    public static void showRebalanceIntro(JButton jButton) {
        scheduleIntro(PopupIntroUtils.PopupIntro.REBALANCE_TOOL_INTRO, 5, () -> {
            return asComponent(jButton);
        });
    }

    /**
     * The text uses the main-window font one step smaller, styled by the intro. When the intro
     * supplies a PopupProperty, it travels on the text pane as a client property keyed by
     * PopupProperty.class. Both the popup and the pane are white, and the popup is locked and
     * given the intro.
     */
    private static NewUIPopup buildIntroPopup(IntroSpec intro, JComponent jComponent, RootPaneContainer rootPaneContainer) {
        StringUtils[] flags = DividerComponent.getFlags();
        JTextPane jTextPane = new JTextPane();
        Font font = FontType.MAIN_WIN.adjustFont(-1);
        DesktopStyles.install(jTextPane, intro.getStyle(), font);
        jTextPane.setText(intro.getText());
        PopupProperty popupProperty = intro.getPopupProperty(jComponent);
        if (flags != null) {
            if (popupProperty != null) {
                jTextPane.putClientProperty(PopupProperty.class, popupProperty);
            }
            jTextPane.setBorder(intro.getBorder());
        }
        Point location = intro.getLocation(jComponent);
        NewUIPopup popup = new NewUIPopup(rootPaneContainer, jComponent, jTextPane, location, true, intro.position(), 20, true, true, Color.WHITE, null, NewUIPopup$SizeType.MIN);
        popup.setLocked(true);
        jTextPane.setBackground(Color.WHITE);
        popup.attachIntro(intro);
        return popup;
    }
}
