package feature.ui;

import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import belvalio.UpgradeHistory;
import feature.ui.popup.NewUIPopup;
import feature.ui.popup.PopupProperty;
import ji18n.Language;
import trader.common.ContextKey;
import trader.common.Icons;

/**
 * The introduction popups of the application. How often each was shown is kept in the user's
 * upgrade history, one step per showing, so it survives restarts.
 */
public final class PopupIntroUtils {

    private static final int MAX_SHOWING = 3;
    private static final int WRAP_WIDTH = 260;

    private PopupIntroUtils() {
    }

    /** The intros, each with its text key. */
    public enum PopupIntro implements IntroSpec {
        ADVISOR_SETUP_INTRO("Advisor_Setup_Intro"),
        REBALANCE_TOOL_INTRO("Rebalance_Tool_Intro");

        private final String textKey;

        PopupIntro(String textKey) {
            this.textKey = textKey;
        }

        @Override
        public String getText() {
            return Language.get(textKey);
        }

        @Override
        public ContextKey getStyle() {
            return Icons.INFO;
        }

        /** Shown until the user dismissed it for good. */
        @Override
        public boolean isEnabled() {
            return !history().isDone(stepName("dismissed"));
        }

        @Override
        public int shownCount() {
            UpgradeHistory history = history();
            int count = 0;
            while (count < MAX_SHOWING && history.isDone(stepName(Integer.toString(count + 1)))) {
                count++;
            }
            return count;
        }

        @Override
        public int maxShowing() {
            return MAX_SHOWING;
        }

        @Override
        public void updateCount(int count) {
            UpgradeHistory history = history();
            for (int i = 1; i <= MAX_SHOWING; i++) {
                history.setDone(stepName(Integer.toString(i)), i <= count);
            }
        }

        /** Stops the intro from being shown again. */
        public void dismiss() {
            history().setDone(stepName("dismissed"), true);
        }

        @Override
        public int getHideDelay() {
            return NewUIPopup.HIDE_DELAY_MEDIUM;
        }

        @Override
        public int position() {
            return NewUIPopup.ORIENTATION_ONE;
        }

        @Override
        public Border getBorder() {
            return BorderFactory.createEmptyBorder(6, 8, 6, 8);
        }

        /** The middle of the anchor's lower edge. */
        @Override
        public Point getLocation(JComponent anchor) {
            return new Point(anchor.getWidth() / 2, anchor.getHeight());
        }

        @Override
        public PopupProperty getPopupProperty(JComponent anchor) {
            return new PopupProperty(Math.max(WRAP_WIDTH, anchor.getWidth()), true);
        }

        private String stepName(String suffix) {
            return "intro." + name() + "." + suffix;
        }

        private static UpgradeHistory history() {
            return IntroPopupHelper.getUpgradeHistory();
        }
    }
}
