/*
 * A progress dialog with a label, a message, a percent bar and a button row built from
 * DialogActions. The bar starts indeterminate; incrementProgress and setProgress make it
 * determinate, and with a nonzero flag they also set it as a percentage of total until cancelled.
 * dispose raises the cancelled flag and queues a ProgressDialogDisposer on the event thread, while
 * disposeNow reaches JDialog's own dispose. Because the default Cancel action disposes the window,
 * pressing Cancel also cancels. isCancelled and isDisposed read the same flag.
 */
package jfa.allocations.tool.win;

import feature.font.FontScaling;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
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

import trader.action.DialogActions;
import trader.common.PanelFactory;
import trader.common.tag.TextKeys;

import twslaunch.jutils.ProgressMonitor;
import twslaunch.jutils.WindowPositioner;
import twslaunch.jutils.thread.Timers;
import twslaunch.trader.common.DialogResources;
import twslaunch.trader.common.Spacers;

public class ProgressDialog extends JDialog implements ProgressMonitor {

  private static final int WIDTH = 500;
  private static final int HEIGHT = 80;
  private static FontType titleFont() {
    return FontType.MOSAIC;
  }

  private JProgressBar progressBar;
  private final int total;
  /**
   * Volatile, so a value written on one thread is seen by readers on another.
   */
  private volatile int progress;
  private volatile boolean cancelled;
  private final DialogActions settings;

  public boolean isCancelled() {
    return cancelled;
  }

  public int getProgress() {
    return progress;
  }

  /** A dialog whose Cancel button (and Escape) disposes it, which raises the cancel flag. */
  public ProgressDialog(Window owner, int total, boolean bwenabled) {
    this(owner, total, bwenabled, new DialogActions().setCancelAction(new CancelAction()));
  }

  public boolean isDisposed() {
    return cancelled;
  }

  /**
   * Finds the window that holds the pressed button and disposes it; for this dialog that runs the
   * overridden dispose, which sets the cancel flag.
   */
  private static class CancelAction extends javax.swing.AbstractAction {
    CancelAction() {
      super(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      Window window = SwingUtilities.getWindowAncestor((Component) e.getSource());
      if (window != null) window.dispose();
    }
  }

  public ProgressDialog(Window owner, int total, boolean bwenabled, DialogActions settings) {
    super(owner);
    this.settings = settings;
    this.total = total;
    progress = 0;
    setTitle(TextKeys.PROGRESS_TITLE.text());
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    final JPanel wrapperPanel = new JPanel(new BorderLayout());
    final int flow = AllocationToolPanel.flowFlag();
    wrapperPanel.add(new JLabel(DialogResources.PROGRESS.get()), BorderLayout.NORTH);
    panel.add(wrapperPanel);
    panel.add(Spacers.horizontalGap());
    panel.add(buildProgressPanel());
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    JPanel outerPanel = PanelFactory.createBoxPanel(1);
    outerPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    outerPanel.add(panel);
    outerPanel.add(
        PanelFactory.createButtonPanel(settings.getActions(), 0, 5, 1)
    );
    PanelFactory.bindActions(this, settings);
    setContentPane(outerPanel);
    pack();
    // With a nonzero flag the dialog is positioned first. If bwenabled, a DelayedProgressTask is
    // scheduled for 1000 ms instead of showing the dialog now.
    if (flow != 0) {
      WindowPositioner.position(this);
      if (bwenabled) {
        Timers.schedule(1000, new DelayedProgressTask(this));
        return;
      }
    }
    setVisible(true);
  }

  public void incrementProgress() {
    if (AllocationToolPanel.flowFlag() != 0) {
      if (cancelled) return;
      progress++;
      // Percent of total by integer division, so 3 of 8 gives 37. A total of zero throws
      // ArithmeticException here.
      progressBar.setValue(progress * 100 / total);
    }
    // Leaves indeterminate mode once progress arrives; with a zero flag, this is the only step and
    // the value is not changed.
    progressBar.setIndeterminate(false);
  }

  public void setProgress(int progress) {
    if (AllocationToolPanel.flowFlag() != 0) {
      if (cancelled) return;
      this.progress = progress;
      // Sets an absolute count, so 50 of 200 shows 25%.
      progressBar.setValue(this.progress * 100 / total);
    }
    progressBar.setIndeterminate(false);
  }

  private JPanel buildProgressPanel() {
    JTextArea textPanel = new JTextArea(TextKeys.PROGRESS_MESSAGE.text());
    textPanel.setEditable(false);
    textPanel.setFont(titleFont().font());
    progressBar = new JProgressBar(0, 100);
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressBar.setIndeterminate(true);
    final JPanel barPanel = new JPanel();
    // Preferred size is 500 by 80, scaled for the Mosaic title font.
    barPanel.setPreferredSize(new Dimension(
        FontScaling.scaleForFont(WIDTH, titleFont().font()),
        FontScaling.scaleForType(HEIGHT, titleFont())
    ));
    barPanel.setLayout(new BoxLayout(barPanel, BoxLayout.Y_AXIS));
    barPanel.add(Spacers.verticalGap());
    barPanel.add(textPanel);
    barPanel.add(Spacers.verticalGap());
    barPanel.add(progressBar);
    barPanel.add(Spacers.verticalGap());
    return barPanel;
  }

  @Override
  public void dispose() {
    // The flag is set before the queued dispose, so progress calls made after this are ignored at
    // once.
    cancelled = true;
    SwingUtilities.invokeLater(new ProgressDialogDisposer(this));
  }

  public void setPanelVisible(boolean visible) {
  }

  static boolean cancelledOf(ProgressDialog dialog) {
    return dialog.cancelled;
  }

  static boolean isCancelled(ProgressDialog dialog) {
    return dialog.cancelled;
  }

  static void disposeNow(ProgressDialog dialog) {
    dialog.superDispose();
  }

  private void superDispose() {
    super.dispose();
  }

}
