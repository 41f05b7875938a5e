/*
 * Modal-style wait dialog, with no decorations, shown while indexes are being prepared; it holds a
 * status label and, depending on its constructor arguments, a title, a progress bar and an action
 * component. A Swing Timer ticking every 300 ms drives a RefreshListener, started by startRefresh
 * or showDialog; stopRefresh stops the timer and queues a StopRunnable on the event thread. The
 * title and the progress value can be changed while the dialog is up. A volatile abort flag lets a
 * worker thread see a request made elsewhere.
 */
package feature.configure.panels.generic;

import feature.font.FontType;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import veldaren.BaseDialog;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.TaskProgress;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * 索引等待提醒对话框
 */
public class IndexWaitDialog extends BaseDialog implements TaskProgress {

  public static final int MAX_PROGRESS = 100;

  /**
   * A javax.swing.Timer repeats by default, firing first after 300 ms and then every 300 ms until
   * stopped.
   */
  private final Timer refreshTimer = new Timer(300, new RefreshListener(this));
  /**
   * Range is 0 to MAX_PROGRESS; setProgress ignores values above the top.
   */
  private JProgressBar progressBar = new JProgressBar(0, MAX_PROGRESS);;
  private final ActionBase action;
  private JLabel titleLabel;
  private JLabel statusLabel;
  private FontType fontType;
  /**
   * Volatile so a worker thread polling isAborted sees a change made on another thread without
   * locking.
   */
  private volatile boolean aborted;

  public boolean isAborted() {
    return aborted;
  }

  public void setAborted(boolean aborted) {
    this.aborted = aborted;
  }

  public IndexWaitDialog(Window owner, boolean canClose) {
    this(owner,canClose,null);
  }

  public IndexWaitDialog(Window owner, ActionBase action) {
    this(owner,true,action);
  }

  public IndexWaitDialog(Window owner, boolean canClose, ActionBase action) {
    super(owner, true);
    this.action = action;
    fontType = FontType.getFontType(owner, FontType.GLOBAL);
    buildLayout(canClose);
  }

  private void buildLayout(boolean canClose) {
    setUndecorated(true);
    int[] sentinel = AbstractConfigPanel.getSentinel();
    getRootPane().setWindowDecorationStyle(JRootPane.NONE);

    // Always created, so setTitleText works even when the label was never added to the layout.
    titleLabel=new TagLabel(Tags.PROGRESS_TITLE);
    titleLabel.setAlignmentX(CENTER_ALIGNMENT);

    statusLabel = new TagLabel("Wait_until_indexes_ready");
    statusLabel.setIcon(Icons.INDEX_WAIT.icon());
    statusLabel.setAlignmentX(CENTER_ALIGNMENT);

    JPanel bodyPanel = ComponentUtils.createPanel(BoxLayout.Y_AXIS);
    bodyPanel.setAlignmentX(CENTER_ALIGNMENT);
    bodyPanel.add(statusLabel);
    bodyPanel.add(Box.createVerticalStrut(5));

    // With the flag null and canClose false, only the status label is shown, without title or
    // progress bar.
    if (sentinel == null) {
      if (canClose){
        bodyPanel.add(titleLabel);
        bodyPanel.add(Box.createVerticalStrut(2));
        bodyPanel.add(progressBar);
      }
    } else {
      bodyPanel.add(progressBar);
    }

    if (sentinel == null) {
      // The action's component is padded and added, and the action bound to the dialog, only when
      // an action was given.
      if ( action!=null ) {
        bodyPanel.add(ComponentUtils.createPadded(action.getComponent(), 0, 5, 1));
        ComponentUtils.bindAction(this, action);
      }
    } else {
      ComponentUtils.bindAction(this, action);
    }

    JPanel panel=ComponentUtils.padPanel(bodyPanel, 25, 13);
    panel.setBorder(BorderFactory.createEtchedBorder());
    // Applied after all the children are added, so the font reaches every label and the progress
    // bar.
    ComponentUtils.applyFont(fontType.font(), panel);
    add(panel);
  }

  public void startRefresh(){
    refreshTimer.start();
  }

  /** Starts the refresh, which shows the dialog if the work outlasts the first tick. */
  public void showDialog() {
    startRefresh();
  }

  public void hideDialog() {
    stopRefresh();
  }

  public void stopRefresh() {
    // When the flag is set, this method does nothing and the timer keeps running.
    if (AbstractConfigPanel.getSentinel() == null) {
      if ( refreshTimer.isRunning() ) {
        refreshTimer.stop();
      }
      // Queued with invokeLater, so StopRunnable runs on the event thread after pending events
      // even when this method is called from a worker.
      SwingUtilities.invokeLater(new StopRunnable(this));
    }
  }

  public void setStatusText(String status) {
    statusLabel.setText(status);
  }

  public void setTitleTextSafe(String str) {
    int[] sentinel = AbstractConfigPanel.getSentinel();
    if (sentinel == null) {
      // Swing labels should be changed on the event thread, so calls from other threads are queued
      // as a TitleRunnable instead.
      if ( SwingUtilities.isEventDispatchThread() ) {
        setTitleText(str);
        return;
      }
      SwingUtilities.invokeLater(new TitleRunnable(this, str));
      return;
    }
    setTitleText(str);
  }

  public void setTitleText(String str) {
    titleLabel.setText(str);
  }

  public void setProgress(int value) {
    int[] sentinel = AbstractConfigPanel.getSentinel();
    // For example, -5 is dropped here, 150 is dropped by the next check, and 40 sets the bar to
    // 40.
    if (sentinel == null && value<0) {
      return;
    }
    if (value<=MAX_PROGRESS) {
      progressBar.setValue(value);
    }
  }
}
