/*
 * Tooltip panel that shows HTML in a read-only, transparent text pane filling the panel's centre.
 * Construction builds the pane, gives it the tooltip style and, when the look and feel defines
 * one, adds a link colour rule. Activated links that have a URL open in the external browser;
 * links without one run a caller's action. Mouse listeners are added to and removed from both the
 * panel and the pane.
 */
package feature.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import veldaren.html.HtmlColors;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

public class HtmlTooltipPanel extends TooltipPanel {
  private JTextPane textPane;

  public HtmlTooltipPanel() {
    super(new BorderLayout());
    // Runs from the constructor, so subclass overrides of initPane, createTextPane or applyStyle
    // run before the subclass's own fields are initialised.
    layoutComponents();
  }

  protected void initPane() {
    textPane = createTextPane();
    textPane.setText("");
    applyStyle(textPane);
  }

  protected void applyStyle(final JTextPane textPane) {
    super.applyTooltipStyle(textPane);
    final Color fg = getLinkColor();
    // With no link colour in the look and feel, no rule is added and the HTML kit's default link
    // style stays.
    if (fg != null) {
      StyleSheet s = new StyleSheet();
      s.addRule(HtmlColors.linkRule(fg));
      ((HTMLDocument) (this.textPane.getDocument())).getStyleSheet().addStyleSheet(s);
    }
  }

  protected Color getLinkColor() {
    return UIManager.getColor("ToolTipHtmlLink.foreground");
  }

  protected void layoutComponents() {
    initPane();
    add(textPane, BorderLayout.CENTER);
  }

  public final HtmlTooltipPanel addLinkListener(HyperlinkListener listener) {
    if (getTextPane() != null) {
      getTextPane().addHyperlinkListener(listener);
    }
    return this;
  }

  public final HtmlTooltipPanel addLinkAction(final Runnable action) {
    return addLinkListener((e) -> handleLink(action, e));
  }

  private static void handleLink(final Runnable action, final HyperlinkEvent e) {
    // Only activation, a click, acts; entered and exited link events are ignored.
    if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
      if (e.getURL() != null) {
        ExternalBrowser.open(e.getURL().toString());
        return;
      }
      // Links that give no URL run the caller's action instead.
      action.run();
    }
  }

  protected JTextPane createTextPane() {
    JTextPane result = new JTextPane();
    result.setEditorKit(new HTMLEditorKit());
    result.setEditable(false);
    result.setBorder(null);
    result.setOpaque(false);
    result.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    return result;
  }

  protected JTextPane getTextPane() {
    return textPane;
  }

  @Override
  public void setText5(String text) {
    // Null or empty text is ignored, so the previous content stays.
    if (!StringUtils.isNotEmpty(text)) {
      return;
    }
    textPane.setText(text);
    textPane.invalidate();
    // Sizes the pane to its preferred size right away, so its size follows the new content.
    textPane.setSize(textPane.getPreferredSize());
  }

  @Override
  public void setExpanded(boolean active) {
  }

  @Override
  public synchronized void addMouseListener(MouseListener l) {
    // The pane fills the panel and takes the mouse events over its area, so listeners must be on
    // it as well.
    super.addMouseListener(l);
    textPane.addMouseListener(l);
  }

  @Override
  public synchronized void removeMouseListener(MouseListener l) {
    super.removeMouseListener(l);
    textPane.removeMouseListener(l);
  }
}
