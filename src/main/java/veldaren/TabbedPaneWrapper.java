package veldaren;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

import jclient.TitlePanel;

/**
 * <p>
 * A wrapper for a tabbed pane.
 * </p>
 * <p>
 * The wrapper holds a "content" component and a tabbed pane. When the content
 * is a {@link TitlePanel} and the pane a {@link JtsTabbedPane}, both are bound
 * by a {@link TabSyncBinder}.
 * </p>
 */
public class TabbedPaneWrapper extends JPanel {

  private final JTabbedPane tabbedPane;
  private final JComponent content;
  private final TabSyncBinder syncBinder;

  private boolean frozen;
  /**
   * Fixed at 8; nothing in this class changes it.
   */
  private int tabGap = 8;

  /**
   * Creates a new {@code TabbedPaneWrapper} instance.
   *
   * @param tabbedPane the tabbed pane
   * @param content    the content component
   */
  public TabbedPaneWrapper(JTabbedPane tabbedPane, JComponent content) {
    this.tabbedPane = tabbedPane;
    TabbedPaneUI ui = this.tabbedPane.getUI();

    // The pane's UI is told not to draw its decoration, but only when the UI is a TabPaneHelper.
    if (ui instanceof TabPaneHelper) {
      ((TabPaneHelper) ui).setDecorated(false);
    }

    this.content = content;

    // Add order fixes the child indices: the content is child 0 and the tabbed pane is child 1.
    add(this.content);
    add(this.tabbedPane);

    // A binder exists only for this exact pair of types. Otherwise it stays null, and
    // getSyncBinderOf returns null.
    if (this.content instanceof TitlePanel
        && this.tabbedPane instanceof JtsTabbedPane) {
      TitlePanel titlePanel = (TitlePanel) this.content;
      JtsTabbedPane jtsTabbedPane = (JtsTabbedPane) this.tabbedPane;

      this.syncBinder = new TabSyncBinder(titlePanel, jtsTabbedPane);
    } else {
      this.syncBinder = null;
    }

    // The layout is installed after both children are added and is given this wrapper.
    setLayout(new TabbedPaneLayout(this, null));
  }

  /**
   * Returns the main component's content.
   *
   * @return the content
   */
  public JComponent getContent() {
    return content;
  }

  /**
   * Marks the panel as frozen.
   */
  public void freeze() {
    // This is one-way: nothing in this class clears frozen.
    frozen = true;
  }

  /**
   * Returns the maximum tab width reported by the pane's UI, or 0 if the UI
   * is not a {@link TabPaneHelper}.
   *
   * @return the max tab width
   */
  private static int computeMaxTabWidth(JTabbedPane tabbedPane) {
    int result = RuntimeFlags.getLayoutFlag();
    TabbedPaneUI ui = tabbedPane.getUI();
    // The result is 0 whenever the UI is not a TabPaneHelper.
    int width = ui instanceof TabPaneHelper ? 1 : 0;

    if (result != 0) {
      width = width != 0 ? ((TabPaneHelper) ui).calculateMaxTabWidth(1) : 0;
    }

    return width;
  }

  /**
   * Returns the tab gap.
   *
   * @return the tab gap
   */
  public int getTabGap() {
    return tabGap;
  }

  /**
   * @return the tabbedPane
   */
  static JTabbedPane getTabbedPaneOf(TabbedPaneWrapper wrapper) {
    return wrapper.tabbedPane;
  }

  /**
   * @return the content
   */
  static JComponent getContentOf(TabbedPaneWrapper wrapper) {
    return wrapper.content;
  }

  /**
   * @return the maxTabWidth
   */
  static int maxTabWidthOf(JTabbedPane tabbedPane) {
    // The width is recomputed from the pane's UI on every call, not cached.
    return computeMaxTabWidth(tabbedPane);
  }

  /**
   * @return the syncBinder
   */
  static TabSyncBinder getSyncBinderOf(TabbedPaneWrapper wrapper) {
    return wrapper.syncBinder;
  }

  /**
   * @return the frozen
   */
  static boolean isFrozenOf(TabbedPaneWrapper wrapper) {
    return wrapper.frozen;
  }
}
