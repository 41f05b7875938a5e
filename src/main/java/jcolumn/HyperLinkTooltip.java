/*
 * Shows one hover popup at a time: either text with an optional pane of links, or a
 * caller-supplied component. The popup is placed at the mouse point and kept on its monitor. Each
 * show call goes through prepareShow, which decides whether the popup held in the static current
 * field stays or is dropped. It then builds a new instance and starts its DelayedTask timer in
 * showPopup. While installed, the instance's PopupMouseHandler and GlobalMouseWatcher call back
 * through the package-level static bridges to start the hide delay and record the last mouse
 * event. Closing cancels the timer and uninstalls.
 */
package jcolumn;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import feature.font.FontRegistry;
import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;
import jutils.StringUtils;
import trader.common.ComponentUtils;
import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Monitors mouse movements around the table and shows a tooltip with hyperlinks.
 */
public class HyperLinkTooltip {

  /**
   * In uninstall, a show delay equal to DEFAULT_DELAY_MS, or a hide delay equal to
   * REPEAT_DELAY_MS, stops the last mouse event from being replayed to ToolTipManager.
   */
  private static final int DEFAULT_DELAY_MS = 1000;
  private static final int REPEAT_DELAY_MS = 100;
  private static final int DEFAULT_OFFSET = 0;
  /**
   * Size of the probe rectangle used to find the monitor that holds the popup's top-left corner.
   */
  private static final Dimension ONE_BY_ONE = new Dimension(1, 1);
  /**
   * Client-property key under which the owner keeps its open popup window, so the next tooltip on
   * that owner can find and dispose it.
   */
  private static final String HYPER_LINK_DIALOG_KEY = "HYPER_LINK_DIALOG";
  /**
   * Style-sheet rules for the HTML kit: font family and point size, plus a CSS colour in the
   * second format.
   */
  private static final String FONT_CSS_FORMAT = "body {font-family: %s; font-size: %dpt;}";
  private static final String FONT_COLOR_CSS_FORMAT = "body {font-family: %s; font-size: %dpt; color: %s;}";

  /**
   * The single installed tooltip; set by show and showInternal, cleared by close and prepareShow,
   * and read by isShowing, repack and isPopupWindow.
   */
  private static HyperLinkTooltip current;

  private final boolean useHtmlPane;
  /**
   * For the component constructor this is the caller's component; isShowingFor compares it by
   * reference.
   */
  private final JComponent contentPanel;
  private final JComponent owner;
  /**
   * The event that created the tooltip; its component and point anchor the same-owner, same-point
   * and same-cell checks.
   */
  private final MouseEvent triggerEvent;
  private final JWindow popupWindow;
  private final PopupMouseHandler mouseHandler = new PopupMouseHandler(this, null);
  private final AWTEventListener awtListener = new GlobalMouseWatcher(this);
  private final int hideDelay;
  private final int showDelay;
  private final int yOffset;
  private final PaneMouseHandler paneMouseListener = new PaneMouseHandler(this, null);

  /**
   * Assigned in showPopup and cancelled by close; scheduleHide and scheduleShow need showPopup to
   * have run first, or timer is null.
   */
  private DelayedTask timer;
  /**
   * Latest motion event recorded by GlobalMouseWatcher; uninstall replays it to ToolTipManager.
   */
  private MouseEvent lastMouseEvent;

  /**
   * Table cell under the trigger point; -1 when the owner is not a JTable, and again after
   * uninstall.
   */
  private int row = -1;
  private int column = -1;

  private HyperLinkTooltip(MouseEvent e, String tooltip, String urls, ActionListener l, Font fontHint, boolean useHtmlPane) {
    this(e, tooltip, urls, l, fontHint, useHtmlPane, DEFAULT_DELAY_MS, REPEAT_DELAY_MS, DEFAULT_OFFSET, null);
  }

  private HyperLinkTooltip(MouseEvent e, String tooltip, String urls, ActionListener l, Font fontHint, boolean useHtmlPane, int showDelay, int hideDelay, int yOffset,
      JComponent contentComponent) {
    boolean releaseMode = Column.isReleaseMode();

    this.showDelay = showDelay;
    this.hideDelay = hideDelay;
    this.triggerEvent = e;
    this.useHtmlPane = useHtmlPane;
    this.yOffset = yOffset;
    this.owner = (JComponent) e.getComponent();
    // Listens to mouse motion across the whole toolkit, not only on the owner; uninstall removes
    // the listener again.
    Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.MOUSE_MOTION_EVENT_MASK);
    if (releaseMode) {
      // The cell is remembered so that later moves inside it keep the popup and moves to another
      // cell hide it.
      if (owner instanceof JTable) {
        JTable table = (JTable) owner;
        row = table.rowAtPoint(triggerEvent.getPoint());
        column = table.columnAtPoint(triggerEvent.getPoint());
      }
      // Motion on the owner lets PopupMouseHandler hide the popup when the pointer changes cell;
      // the mouse listener below hides it when the pointer exits.
      this.owner.addMouseMotionListener(mouseHandler);
    }
    this.owner.addMouseListener(mouseHandler);

    JTextPane editor = null;
    Font textPaneFont = null;
    boolean hasUrls = StringUtils.isNotEmpty(urls);
    JTextPane textPane;
    // With links, two panes are built: the tooltip text, and a separate links pane from
    // HtmlPaneFactory that is placed below the text.
    if (releaseMode && hasUrls) {
      textPane = new JTextPane();
      HTMLEditorKit htmlEditor = null;

      // Use non-HTML format if tooltip does not start with HTML tag
      if (tooltip.startsWith("<html>")) {
        htmlEditor = new HTMLEditorKit();
        // The rule gives the HTML body the owner's font and the look-and-feel's tooltip foreground
        // colour.
        htmlEditor.getStyleSheet()
            .addRule(String.format(
              FONT_COLOR_CSS_FORMAT,
              owner.getFont().getFamily(),
              owner.getFont().getSize(),
              HtmlColors.toHtmlColor(UIManager.getColor("ToolTip.foreground"))
            ));
        textPane.setEditorKit(htmlEditor);
      }

      textPane.setText(tooltip);
      textPane.setEditable(false);

      editor = HtmlPaneFactory.getInstance().createPane(urls, l);
      editor.addMouseListener(paneMouseListener);
      editor.setForeground(UIManager.getColor("ToolTip.foreground"));
      Font baseFont = (Font) owner.getClientProperty("HyperLinkFontHint");
      if (baseFont == null) {
        FontRegistry.applyRelativeFont(editor, owner, -2);
      } else {
        int size = baseFont.getSize();
        // large fonts are reduced a bit more
        baseFont = baseFont.deriveFont(size - 1.0F + (size > 18 ? -2 : 0));
        // HTML text gets the size through CSS. Plain text gets the font directly, and textPaneFont
        // is set so the relative font applied below does not overwrite it.
        if (htmlEditor != null) {
          htmlEditor.getStyleSheet().addRule(String.format(FONT_CSS_FORMAT, baseFont.getFamily(), baseFont.getSize()));
        } else {
          ComponentUtils.applyFont(baseFont, textPane);
          textPaneFont = baseFont;
        }
        ComponentUtils.applyFont(baseFont, editor);
      }
      editor.setOpaque(false);
    } else {
      // Without links in release mode, useHtmlPane decides whether the tooltip text itself is
      // rendered by HtmlPaneFactory with the listener attached.
      boolean htmlPane = releaseMode ? this.useHtmlPane : hasUrls;
      if (htmlPane && releaseMode) {
        textPane = HtmlPaneFactory.getInstance().createPane(tooltip, l);
        textPane.addMouseListener(paneMouseListener);
      } else {
        if (htmlPane) {
          HtmlPaneFactory.getInstance().createPane(tooltip, l).addMouseListener(paneMouseListener);
        }
        textPane = new JTextPane();
        textPane.setText(tooltip);
        textPane.setEditable(false);
      }
    }

    textPane.setForeground(UIManager.getColor("ToolTip.foreground"));
    if (textPaneFont == null) {
      FontRegistry.applyRelativeFont(textPane, owner, -2);
    }
    // Transparent panes let the content panel's tooltip background show through.
    textPane.setOpaque(false);

    // In release mode, a popup this owner still shows from an earlier tooltip is disposed, and the
    // new window is parented to the owner's window.
    JWindow tmpPopup = (JWindow) owner.getClientProperty(HYPER_LINK_DIALOG_KEY);
    Window ownerWindow = tmpPopup;
    if (releaseMode) {
      if (tmpPopup != null && tmpPopup.isVisible()) {
        tmpPopup.dispose();
      }
      ownerWindow = (Window) SwingUtilities.getAncestorOfClass(Window.class, owner);
    }

    this.popupWindow = new JWindow(ownerWindow);
    popupWindow.addMouseListener(paneMouseListener);

    this.contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBackground(UIManager.getColor("ToolTip.background"));
    LookAndFeel.installBorder(contentPanel, "ToolTip.border");

    JComponent targetComponent;
    // A caller-supplied component replaces the text and links entirely. Otherwise the text goes in
    // the centre, with the links pane, if any, at the south edge.
    if (releaseMode && contentComponent != null) {
      contentPanel.add(contentComponent, BorderLayout.CENTER);
      popupWindow.setContentPane(contentPanel);
      popupWindow.pack();
      targetComponent = owner;
    } else {
      JComponent target = releaseMode ? contentPanel : contentComponent;
      target.add(textPane, BorderLayout.CENTER);
      targetComponent = editor;
      if (releaseMode) {
        if (editor != null) {
          contentPanel.add(editor, BorderLayout.SOUTH);
        }

        popupWindow.setContentPane(contentPanel);
        popupWindow.pack();
        targetComponent = owner;
      }
    }

    // convertPoint gives the point relative to the owner window; adding the window's position
    // turns it into screen coordinates, and yOffset then moves it down.
    Point loc = SwingUtilities.convertPoint(targetComponent, e.getPoint(), ownerWindow);
    loc.x += ownerWindow.getX();
    loc.y += ownerWindow.getY() + yOffset;
    popupWindow.setLocation(loc);
    Point windowLoc = popupWindow.getLocation();
    Rectangle windowRect = new Rectangle(windowLoc, ONE_BY_ONE);
    // The monitor is looked up from a 1x1 rectangle at the popup's top-left corner, so that corner
    // decides which monitor's bounds apply.
    Monitor monitor = MonitorConfiguration.getInstance().findMonitor(windowRect, true);
    // keep the popup inside the bounds of its monitor
    Rectangle popupRect = new Rectangle(windowLoc, popupWindow.getSize());
    Rectangle monitorBounds = monitor.getBounds();
    // These hold right edges first; in release mode they are reused for the bottom edges before
    // the vertical check below.
    int popupRight = popupRect.x + popupRect.width;
    int nmonWRight = monitorBounds.width + monitorBounds.x;
    if (releaseMode) {
      if (popupRight > nmonWRight) {
        // Example: for a monitor at x 0 with width 1920, a popup at x 1800 with width 300 ends at
        // 2100, so x becomes 1920 - 300 = 1620.
        popupRect.x = monitorBounds.x + monitorBounds.width - popupRect.width;
      }

      popupRight = popupRect.y + popupRect.height;
      nmonWRight = monitorBounds.height + monitorBounds.y;
    }

    if (popupRight > nmonWRight) {
      // Example: for a monitor at y 0 with height 1080, a popup at y 900 with height 250 moves up
      // to y 830.
      popupRect.y = monitorBounds.y + monitorBounds.height - popupRect.height;
    }

    popupWindow.setLocation(popupRect.getLocation());
    // Recorded so that the next tooltip on this owner can find and dispose this window.
    owner.putClientProperty(HYPER_LINK_DIALOG_KEY, popupWindow);
    // Swing's own tooltips stay off while this popup is installed; uninstall turns them back on in
    // release mode.
    ToolTipManager.sharedInstance().setEnabled(false);
  }

  /**
   * Builds the popup around a caller's component. A null contentPane wraps the component in a
   * panel with the tooltip background and border; otherwise contentPane becomes the window's
   * content as given.
   */
  private HyperLinkTooltip(MouseEvent e, JComponent component, int showDelay, int hideDelay, int yOffset, Container contentPane) {
    final boolean debug = Column.isDebugMode();
    this.showDelay = showDelay;
    this.hideDelay = hideDelay;
    this.triggerEvent = e;
    this.useHtmlPane = false;
    this.yOffset = yOffset;
    this.contentPanel = component;

    this.owner = (JComponent) e.getComponent();
    Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.MOUSE_MOTION_EVENT_MASK);
    Object previousPopup = owner;
    if (!debug) {
      if (owner instanceof JTable) {
        JTable table = (JTable) owner;
        row = table.rowAtPoint(triggerEvent.getPoint());
        column = table.columnAtPoint(triggerEvent.getPoint());
      }

      this.owner.addMouseMotionListener(mouseHandler);
      this.owner.addMouseListener(mouseHandler);
      previousPopup = owner.getClientProperty(HYPER_LINK_DIALOG_KEY);
    }

    // The owner's earlier popup is disposed here just as in the text constructor.
    JWindow tmpPopup = (JWindow) previousPopup;
    Window ownerWindow = tmpPopup;
    if (!debug) {
      if (tmpPopup != null && tmpPopup.isVisible()) {
        tmpPopup.dispose();
      }
      ownerWindow = (Window) SwingUtilities.getAncestorOfClass(Window.class, owner);
    }

    this.popupWindow = new JWindow(ownerWindow);
    popupWindow.addMouseListener(paneMouseListener);

    Object fontHint = contentPane;
    if (!debug) {
      if (contentPane == null) {
        component.setForeground(UIManager.getColor("ToolTip.foreground"));
        component.setOpaque(false);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(UIManager.getColor("ToolTip.background"));
        LookAndFeel.installBorder(panel, "ToolTip.border");
        panel.add(component, BorderLayout.CENTER);
        contentPane = panel;
      }
      fontHint = owner.getClientProperty("HyperLinkFontHint");
    }

    // A HyperLinkFontHint on the owner is shrunk by 2 pt and applied to the component, so a 14 pt
    // hint becomes 12 pt; without a hint the component gets the relative font.
    Font propertyFont = (Font) fontHint;
    if (!debug && propertyFont == null) {
      FontRegistry.applyRelativeFont(component, owner, -2);
    } else {
      if (!debug) {
        propertyFont = propertyFont.deriveFont(propertyFont.getSize() - 2.0F);
      }

      ComponentUtils.applyFont(propertyFont, component);
      component.setFont(propertyFont);
      if (debug) {
        FontRegistry.applyRelativeFont(component, owner, -2);
      }
    }

    // pack sizes the window to its content, so the monitor clamping below works with the real
    // size.
    popupWindow.setContentPane(contentPane);
    popupWindow.pack();

    // The popup is positioned and kept on its monitor as in the text constructor, with the point
    // taken relative to the owner.
    Point loc = SwingUtilities.convertPoint(owner, e.getPoint(), ownerWindow);
    loc.x += ownerWindow.getX();
    loc.y += ownerWindow.getY() + yOffset;
    popupWindow.setLocation(loc);
    Point windowLoc = popupWindow.getLocation();
    Rectangle windowRect = new Rectangle(windowLoc, ONE_BY_ONE);
    Monitor monitor = MonitorConfiguration.getInstance().findMonitor(windowRect, true);
    // keep the popup inside the bounds of its monitor
    Rectangle popupRect = new Rectangle(windowLoc, popupWindow.getSize());
    Rectangle monitorBounds = monitor.getBounds();
    int popupRight = popupRect.x + popupRect.width;
    int nmonWRight = monitorBounds.width + monitorBounds.x;
    if (!debug) {
      if (popupRight > nmonWRight) {
        popupRect.x = monitorBounds.x + monitorBounds.width - popupRect.width;
      }

      popupRight = popupRect.y + popupRect.height;
      nmonWRight = monitorBounds.height + monitorBounds.y;
    }

    if (popupRight > nmonWRight) {
      popupRect.y = monitorBounds.y + monitorBounds.height - popupRect.height;
    }

    popupWindow.setLocation(popupRect.getLocation());
    owner.putClientProperty(HYPER_LINK_DIALOG_KEY, popupWindow);
    ToolTipManager.sharedInstance().setEnabled(false);
  }

  /**
   * In release mode, returns true only for an event on the trigger's JTable whose row and column
   * equal the stored cell. A point outside the rows gives -1, which matches only a stored -1.
   */
  private boolean isSameTableCell(MouseEvent e) {
    boolean releaseMode = Column.isReleaseMode();
    Component component = e.getComponent();
    if (releaseMode && component != triggerEvent.getComponent()) {
      return false;
    }

    boolean isTable = component instanceof JTable;
    if (!releaseMode) {
      return isTable;
    }

    if (isTable) {
      JTable table = (JTable) component;
      int row = table.rowAtPoint(e.getPoint());
      int col = table.columnAtPoint(e.getPoint());
      if (col == column && row == this.row) {
        return true;
      }
    }

    return false;
  }

  /**
   * Restarts the timer with hideDelay as both the first and the repeat delay, so the timer's task
   * runs after hideDelay ms.
   */
  private void scheduleHide() {
    timer.setDelays(hideDelay, hideDelay);
    timer.restart();
  }

  /**
   * Restarts the timer at 1 ms so its task runs almost at once.
   */
  private void scheduleShow() {
    timer.setDelays(1, 1);
    timer.restart();
  }

  /**
   * In release mode, tears down everything the constructor installed: the visible window, the
   * client property on the given component, the stored cell, the three listeners, and the disabled
   * ToolTipManager.
   */
  private void uninstall(JComponent component) {
    final boolean releaseMode = Column.isReleaseMode();

    if (releaseMode) {
      if (popupWindow.isVisible()) {
        popupWindow.dispose();
      }
      component.putClientProperty(HYPER_LINK_DIALOG_KEY, null);
      this.row = -1;
      this.column = -1;
      owner.removeMouseMotionListener(mouseHandler);
      owner.removeMouseListener(mouseHandler);
      Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
      ToolTipManager.sharedInstance().setEnabled(true);
    }

    if (releaseMode && lastMouseEvent == null) {
      return;
    }

    // The recorded move is replayed so a standard tooltip can come up where the pointer is. Every
    // show overload without explicit delays uses DEFAULT_DELAY_MS, so those never replay.
    if (releaseMode) {
      if (showDelay == DEFAULT_DELAY_MS) {
        return;
      }
      if (hideDelay != REPEAT_DELAY_MS) {
        ToolTipManager.sharedInstance().mouseMoved(lastMouseEvent);
      }
    } else if (showDelay != DEFAULT_DELAY_MS) {
      ToolTipManager.sharedInstance().mouseMoved(lastMouseEvent);
    }
  }

  /**
   * In release mode the window becomes visible at once. A repeatable tooltip then gets a task
   * repeating every showDelay ms; otherwise a one-shot task runs after showDelay ms. Either way
   * the task is kept in timer.
   */
  private void showPopup(boolean repeatable) {
    if (Column.isReleaseMode()) {
      popupWindow.setVisible(true);
      if (repeatable) {
        timer = DelayedTask.scheduleRepeating(showDelay, new ExtraButton(this));
        return;
      }
    }

    timer = DelayedTask.schedule(showDelay, new MarketplaceImporter(this));
  }

  private boolean onEventInOwner(MouseEvent e) {
    return StringUtils.areEqual(owner, e.getComponent());
  }

  /**
   * The points must be equal, so only an event at exactly the trigger's point, in its own
   * component's coordinates, counts.
   */
  private boolean isMouseNearTrigger(MouseEvent e) {
    return StringUtils.areEqual(triggerEvent.getPoint(), e.getPoint());
  }

  /**
   * Timer callback: restarts the current tooltip's timer at 1 ms; in release mode it does nothing
   * when no tooltip is current.
   */
  public static final void onTimer(ActionEvent e) {
    final boolean releaseMode = Column.isReleaseMode();
    if (releaseMode && current == null) {
      return;
    }
    current.scheduleShow();
  }

  /** Closes the current tooltip at once; the event may be null. */
  public static void close(ActionEvent e) {
    // current is cleared before uninstall, so isShowing and a nested close see no tooltip during
    // teardown.
    final HyperLinkTooltip tooltip = current;
    if (tooltip == null) {
      return;
    }
    current = null;
    if (tooltip.timer != null) {
      tooltip.timer.cancel();
    }
    tooltip.uninstall(tooltip.owner);
  }

  /** Hides the current tooltip at once; the same as close. */
  public static void hide(ActionEvent e) {
    close(e);
  }

  /**
   * In release mode, a missing tooltip or window gives false instead of failing.
   */
  public static final boolean isShowing() {
    final boolean releaseMode = Column.isReleaseMode();
    if (releaseMode && current == null) {
      return false;
    }
    if (releaseMode && current.popupWindow == null) {
      return false;
    }
    return current.popupWindow.isVisible();
  }

  public static boolean isShowingFor(JComponent c) {
    // Matches by reference; for the component form, contentPanel is the component that was passed
    // to show.
    return isShowing() && current.contentPanel == c;
  }

  /**
   * Refits the open window after its content changed size; the window is not moved back onto its
   * monitor.
   */
  public static final void repack() {
    if (isShowing()) {
      current.popupWindow.pack();
    }
  }

  /**
   * Shows the text of the clicked component (a label's text, else its tooltip text); with links,
   * the text is shown as a page whose links run l when clicked.
   */
  public static void show(MouseEvent e, boolean withLinks, ActionListener l) {
    java.awt.Component c = e.getComponent();
    // A label's own text wins over its tooltip text; any other kind of component gives null text.
    String text = c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
        : c instanceof JComponent ? ((JComponent) c).getToolTipText() : null;
    show(e, text, withLinks ? text : null, l);
  }

  public static void show(MouseEvent e, String tooltip, ActionListener l) {
    show(e, tooltip, null, l);
  }

  public static void show(MouseEvent e, String tooltip, String urls, ActionListener l) {
    // useHtmlPane is true here, so in release mode text without links is still rendered by
    // HtmlPaneFactory.
    show(e, tooltip, urls, l, null, true);
  }

  public static void show(MouseEvent e, String tooltip, String urls, ActionListener l, final boolean useHtmlPane) {
    show(e, tooltip, urls, l, null, useHtmlPane, DEFAULT_DELAY_MS, REPEAT_DELAY_MS, DEFAULT_OFFSET, true);
  }

  public static void show(MouseEvent e, String tooltip, String urls, ActionListener l, Font fontHint, final boolean useHtmlPane) {
    show(e, tooltip, urls, l, fontHint, useHtmlPane, DEFAULT_DELAY_MS, REPEAT_DELAY_MS, DEFAULT_OFFSET, true);
  }

  public static void show(MouseEvent e, int offset, JComponent c) {
    // c becomes the only content, inside the tooltip-styled panel, shown once without repeating
    // and moved down by offset pixels.
    show(e, null, null, null, c.getFont(), false, DEFAULT_DELAY_MS, REPEAT_DELAY_MS, offset, false, c);
  }

  public static void show(MouseEvent e, String tooltip, String urls, ActionListener l, Font fontHint, boolean useHtmlPane, int showDelay, int hideDelay, int offset,
      final boolean repeatable) {
    show(e, tooltip, urls, l, fontHint, useHtmlPane, showDelay, hideDelay, offset, repeatable, null);
  }

  /**
   * prepareShow may keep the current popup, in which case nothing happens. Outside debug mode, a
   * component without a window ancestor is refused. Otherwise the new instance becomes current and
   * starts its timer. Exceptions are logged, not thrown.
   */
  public static void show(MouseEvent e, String tooltip, String urls, ActionListener l, Font fontHint, boolean useHtmlPane, int showDelay, int hideDelay, int offset,
      final boolean repeatable, JComponent contentComponent) {
    final boolean debug = Column.isDebugMode();
    boolean shouldShow = false;
    try {
      shouldShow = prepareShow(e);
      if (!debug && shouldShow) {
        shouldShow = hasWindowAncestor(e);
      }
      if (shouldShow) {
        current = new HyperLinkTooltip(e, tooltip, urls, l, fontHint, useHtmlPane, showDelay, hideDelay, offset, contentComponent);
        current.showPopup(repeatable);
      }
    } catch (final Exception ex) {
      StringUtils.logException(ex);
    }
  }

  /**
   * contentComponent doubles as the content pane, so it is shown without the wrapper panel and
   * border, though the font hint still applies.
   */
  public static void show(final MouseEvent e, final JComponent contentComponent, final boolean repeatable) {
    showInternal(e, contentComponent, contentComponent, repeatable);
  }

  /**
   * A null content pane wraps the component in the tooltip-styled panel, and the timer repeats.
   */
  public static void show(final MouseEvent e, final JComponent contentComponent) {
    showInternal(e, contentComponent, null, true);
  }

  /**
   * Like the two-argument form, but the caller decides whether the timer repeats.
   */
  public static void show2(final MouseEvent e, final JComponent contentComponent, final boolean repeatable) {
    showInternal(e, contentComponent, null, repeatable);
  }

  /**
   * Identifies the current popup window by reference; in release mode, with no tooltip current,
   * the answer is false.
   */
  public static boolean isPopupWindow(Window w) {
    if (Column.isReleaseMode() && current == null) {
      return false;
    }

    return current.popupWindow == w;
  }

  /**
   * Same flow as the main show, but with the component constructor and the default delays and
   * offset.
   */
  private static void showInternal(final MouseEvent e, final JComponent contentComponent, final JComponent contentPane, final boolean repeatable) {
    final boolean releaseMode = Column.isReleaseMode();

    boolean showEnabled = false;
    try {
      showEnabled = prepareShow(e);
      if (releaseMode && showEnabled) {
        showEnabled = hasWindowAncestor(e);
      }
      if (showEnabled) {
        current = new HyperLinkTooltip(e, contentComponent, DEFAULT_DELAY_MS, REPEAT_DELAY_MS, DEFAULT_OFFSET, contentPane);
        current.showPopup(repeatable);
      }
    } catch (final Exception ex) {
      StringUtils.logException(ex);
    }
  }

  /**
   * The popup needs that window as its parent and for coordinate conversion; outside debug mode a
   * missing one is logged as a warning.
   */
  private static boolean hasWindowAncestor(MouseEvent e) {
    final boolean debug = Column.isDebugMode();
    boolean hasWindow = SwingUtilities.getWindowAncestor(e.getComponent()) != null;
    if (!debug) {
      if (!hasWindow) {
        StringUtils.logWarning("no window ancestor for " + e.getComponent());
      }
    }
    return hasWindow;
  }

  /** Decides whether a new popup may be shown; otherwise hides and drops the current one. */
  private static boolean prepareShow(MouseEvent e) {
    final boolean debug = Column.isDebugMode();
    // Off the EDT an error is only logged, and the method still goes on.
    if (!SwingUtilities.isEventDispatchThread()) {
      StringUtils.logError("This method should be invoked from EDT");
    }

    if (!debug && current == null) {
      return true;
    }

    // Outside debug mode, a second event on the owner of a visible popup keeps that popup.
    boolean sameOwner = current.onEventInOwner(e);
    boolean nearMouse = sameOwner;
    if (!debug) {
      if (sameOwner && isShowing()) {
        return false;
      }
      nearMouse = current.isMouseNearTrigger(e);
    }

    // An event on the same owner, either at the trigger point or inside the trigger's table cell,
    // also keeps the current tooltip; anything else drops it.
    boolean shouldRefresh = current.isSameTableCell(e);
    if (!debug) {
      if (sameOwner && (nearMouse || shouldRefresh)) {
        return false;
      }
      // The dropped tooltip's timer is restarted at 1 ms and the reference is forgotten without
      // uninstall. A popup on the same owner is disposed by the next constructor through the
      // client property.
      current.scheduleShow();
    }

    current = null;
    return true;
  }

  /**
   * Package-level static bridges through which GlobalMouseWatcher and PopupMouseHandler reach this
   * tooltip's private state.
   */
  static JComponent getOwner(HyperLinkTooltip tooltip) {
    return tooltip.owner;
  }

  /**
   * Returns e so the caller can use it in the same expression.
   */
  static MouseEvent setLastMouseEvent(HyperLinkTooltip tooltip, MouseEvent e) {
    tooltip.lastMouseEvent = e;
    return e;
  }

  static void uninstallFrom(HyperLinkTooltip tooltip, JComponent component) {
    tooltip.uninstall(component);
  }

  /**
   * Null until showPopup has run.
   */
  static DelayedTask getTimer(HyperLinkTooltip tooltip) {
    return tooltip.timer;
  }

  /**
   * Does the same as scheduleHide: restarts the timer with the hide delay.
   */
  static void requestHide(HyperLinkTooltip tooltip) {
    tooltip.scheduleHide();
  }

  /** Starts the tooltip's hide delay. */
  static void scheduleHide(HyperLinkTooltip tooltip) {
    tooltip.scheduleHide();
  }

  static MouseEvent getTriggerEvent(HyperLinkTooltip tooltip) {
    return tooltip.triggerEvent;
  }

  static boolean inSameTableCell(HyperLinkTooltip tooltip, MouseEvent e) {
    return tooltip.isSameTableCell(e);
  }

}
