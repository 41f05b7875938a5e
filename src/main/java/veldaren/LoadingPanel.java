package veldaren;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import ji18n.Language;

/**
 * Shows a loading indicator in place of its content until {@link #showContent()} is called. The
 * indicator appears after a delay, and once shown it stays for a minimum time so it does not
 * flicker; a cancel action can be offered under it.
 */
public class LoadingPanel extends JPanel {

    private static final String LOADING = "loading";
    private static final String CONTENT = "content";
    private static final String BLANK = "blank";

    private final CardLayout cards = new CardLayout();
    private final int minimumShowMs;
    private final Timer showTimer;
    private long loadingShownAt;
    private boolean contentShown;

    public LoadingPanel(JComponent content, int showDelayMs, int minimumShowMs, Action cancelAction) {
        setLayout(cards);
        this.minimumShowMs = minimumShowMs;
        JPanel loading = new JPanel(new BorderLayout());
        loading.add(new StatusPanel(Language.get("Loading")), BorderLayout.CENTER);
        if (cancelAction != null) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttons.setOpaque(false);
            buttons.add(new JButton(cancelAction));
            loading.add(buttons, BorderLayout.SOUTH);
        }
        add(new JPanel(), BLANK);
        add(loading, LOADING);
        add(content, CONTENT);
        showTimer = new Timer(Math.max(0, showDelayMs), e -> showLoading());
        showTimer.setRepeats(false);
        if (showDelayMs <= 0) {
            showLoading();
        } else {
            cards.show(this, BLANK);
            showTimer.start();
        }
    }

    private void showLoading() {
        if (!contentShown) {
            loadingShownAt = System.currentTimeMillis();
            cards.show(this, LOADING);
        }
    }

    /** Replaces the indicator with the content, once the indicator was up for its minimum time. */
    public void showContent() {
        contentShown = true;
        showTimer.stop();
        long shown = loadingShownAt == 0 ? minimumShowMs : System.currentTimeMillis() - loadingShownAt;
        if (shown >= minimumShowMs) {
            cards.show(this, CONTENT);
        } else {
            Timer later = new Timer((int) (minimumShowMs - shown), e -> {
                if (contentShown) {
                    cards.show(this, CONTENT);
                }
            });
            later.setRepeats(false);
            later.start();
        }
    }

    /** Shows the indicator again, e.g. while the content reloads. */
    public void showLoadingIndicator() {
        contentShown = false;
        showLoading();
    }
}
