/*
 * Shows an icon, a message and a progress bar for a job with a fixed number of steps. The bar
 * starts indeterminate and becomes a 0 to 100 percent bar once increment or setProgress reports a
 * count, computed as count times 100 divided by total. dispose does not close the window at once:
 * it sets the cancelled flag, which stops further updates, and queues the real close on the Swing
 * event thread.
 */
package jclient;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.ProgressSink;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.LauncherIcons;
import twslaunch.trader.common.ListenerBinder;

/**
 * Dialog with a progress bar showing how many of a given number of tasks are done.
 */
@SuppressWarnings("serial")
public class ProgressDialog extends JDialog implements ProgressSink {

    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 80;

    private static FontType getFontType() {
        return FontType.MOSAIC;
    }

    private JProgressBar progressBar;
    /**
     * Number of steps that equals 100 percent; it must be nonzero, because every update divides by
     * it.
     */
    private final int total;
    /**
     * Volatile so that getProgress and isCancelled see values written by whichever thread reports
     * progress or disposes the dialog.
     */
    private volatile int progress;
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public int getProgress() {
        return progress;
    }

    public static ProgressDialog create(int total) {
        return new ProgressDialog(FrameDecorator.activeWindow(), total);
    }

    public ProgressDialog(Window parent, int total) {
        this(parent, total, true);
    }

    public ProgressDialog(Window parent, int total, boolean show) {
        super(parent);
        this.total = total;
        progress = 0;

        setTitle(Tags.PROGRESS_TITLE.text());

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

        JPanel iconPanel = new JPanel(new BorderLayout());
        iconPanel.add(new JLabel(LauncherIcons.PROGRESS.icon()), BorderLayout.NORTH);
        container.add(iconPanel);
        container.add(ListenerBinder.horizontalGap());
        container.add(createPanel());
        container.setBorder(new EmptyBorder(10, 10, 10, 10));

        setContentPane(container);
        boolean primary = ClientContext.primaryFlag();
        pack();
        // In primary mode the dialog is centered, and with show true its visibility is left to a
        // task scheduled 1000 ms later. Every other case, including primary mode with show false,
        // makes the dialog visible right away.
        if (primary) {
            CollectionUtils.centerOnScreen(this);
            if (show) {
                DelayedTask.schedule(1000, new DelayedShowTask(this));
                return;
            }
        }
        setVisible(true);
    }

    public void increment() {
        boolean secondary = ClientContext.secondaryFlag();
        if (!secondary) {
            if (cancelled) return;
            progress++;
            // Integer percent: with total 8, the third step gives 3 * 100 / 8 = 37.
            progressBar.setValue(progress * 100 / total);
        }
        // Reached even in secondary mode, where the value is left alone; a cancelled dialog
        // returns before this line.
        progressBar.setIndeterminate(false);
    }

    /**
     * Sets an absolute count instead of adding one. The value is updated only in primary mode and
     * never after cancellation.
     */
    public void setProgress(int progress) {
        if (ClientContext.primaryFlag()) {
            if (cancelled) return;
            this.progress = progress;
            progressBar.setValue(this.progress * 100 / total);
        }
        progressBar.setIndeterminate(false);
    }

    private JPanel createPanel() {
        JTextArea textArea = new JTextArea(Tags.PROGRESS_MESSAGE.text());
        textArea.setEditable(false);
        textArea.setFont(getFontType().font());

        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setIndeterminate(true);

        JPanel panel = new JPanel();
        // The 500 by 80 default is scaled to the MOSAIC font, with the width scaled from the font
        // itself and the height from the font type.
        int width = FontRegistry.scaleForFont(DEFAULT_WIDTH, getFontType().font());
        int height = FontRegistry.scaleForType(DEFAULT_HEIGHT, getFontType());
        panel.setPreferredSize(new Dimension(width, height));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(ListenerBinder.verticalGap());
        panel.add(textArea);
        panel.add(ListenerBinder.verticalGap());
        panel.add(progressBar);
        panel.add(ListenerBinder.verticalGap());
        return panel;
    }

    @Override
    public void dispose() {
        // Setting the flag first makes later increment and setProgress calls return without
        // touching the bar while the close waits on the event thread.
        cancelled = true;
        SwingUtilities.invokeLater(new DisposeTask(this));
    }

    public void onStateChanged(boolean connected) {
    }

    static boolean cancelledOf(ProgressDialog dialog) {
        return dialog.cancelled;
    }

    /**
     * Gives package classes a path to JDialog's own dispose, which the override above no longer
     * performs directly.
     */
    static void disposeDialog(ProgressDialog dialog) {
        dialog.disposeWindow();
    }

    private void disposeWindow() {
        super.dispose();
    }


    /** True once dispose() was called: the dialog is closed or about to be. */
    public boolean isDisposed() {
        return cancelled;
    }
}
