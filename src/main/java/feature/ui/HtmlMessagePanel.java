/*
 * Abstract panel that shows HTML in a non-editable, transparent JTextPane; subclasses supply
 * colors, link handling, initialization and style refresh. Each font change builds a new editor
 * kit whose style sheet sets body color, font family and a size 2 px smaller. When an attached
 * component is set, the text is also centered and limited to that component's width minus PADDING.
 * If that width differs from the previous build, validation of the window is queued.
 */
package feature.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ComponentAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import veldaren.html.HtmlColors;
import jutils.StringUtils;

public abstract class HtmlMessagePanel extends JPanel {

  /**
   * Pixels subtracted from the attached component's width for the text width.
   */
  private static final int PADDING = 10;

  private final JTextPane textPane;

  private JComponent attachedComponent;

  /**
   * Width used by the last style build, or -1 when no attached component gave one; updateFont
   * compares it to decide whether to revalidate.
   */
  private int lastWidth = -1;

  protected HtmlMessagePanel() {
    textPane = new JTextPane();
    // Runs from this constructor, before the field initializers of any subclass.
    init();
    textPane.setEditable(false);
    textPane.setContentType("text/html");
    textPane.addHyperlinkListener(linkListener);
    textPane.setOpaque(false);
    refreshStyle();
    setLayout(new FlowLayout());
    setOpaque(false);
    // Only a non-null color is applied; the panel stays non-opaque.
    if (getBackgroundColor() != null) {
      setBackground(getBackgroundColor());
    }
    add(textPane);
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    updateFont(font);
  }

  public abstract Color getTextColor();

  public abstract Color getBackgroundColor();

  protected abstract void init();

  protected abstract void onLinkActivated(HyperlinkEvent event);

  public abstract void refreshStyle();

  protected final void setHtml(String html) {
    textPane.setText(html);
  }

  public void setAttachedComponent(JComponent attachedComponent) {
    // The resize listener moves from the old component to the new one; setting the same one again
    // does nothing.
    if (this.attachedComponent == attachedComponent) {
      return;
    }
    if (this.attachedComponent != null) {
      this.attachedComponent.removeComponentListener(resizeListener);
    }
    this.attachedComponent = attachedComponent;
    this.attachedComponent.addComponentListener(resizeListener);
  }

  private HTMLEditorKit createEditorKit(Font font) {
    HTMLEditorKit editorKit = new StyledHtmlEditorKit(null);
    StyleSheet defaultStyle = editorKit.getStyleSheet();

    StyleSheet styles = new StyleSheet();
    // The new sheet layers the kit's default rules under the rules added below.
    styles.addStyleSheet(defaultStyle);
    // The mask drops the alpha byte, so a color with red 0x33, green 0x66 and blue 0x99 gives
    // "#336699".
    styles.addRule("body { color: #" + Integer.toHexString(getTextColor().getRGB() & 0xffffff) + "} ");
    styles.addRule("body { font-family: " + font.getFamily() + "} ");
    int fontPixel = font.getSize();
    // For example a 14 point font gives a 12 px body.
    styles.addRule("body { font-size: " + (fontPixel - 2) + "px } ");
    styles.addRule(HtmlColors.colorRule(getTextColor()));

    if (attachedComponent == null) {
      lastWidth = -1;
      editorKit.setStyleSheet(styles);
      return editorKit;
    }

    styles.addRule("body { text-align: center }");
    // For example an attached width of 300 gives 290.
    int width = attachedComponent.getWidth() - PADDING;
    styles.addRule(HtmlColors.rule("body", width));
    styles.addRule("body { padding-bottom: " + fontPixel + "px }");
    lastWidth = width;

    editorKit.setStyleSheet(styles);
    return editorKit;
  }

  public final void updateFont(Font font) {
    // setFont can run from the superclass constructor before textPane is assigned.
    if (textPane == null) {
      return;
    }
    int oldWidth = lastWidth;
    textPane.setEditorKit(createEditorKit(font));
    refreshStyle();

    // For example 290 before and 290 after returns without revalidating.
    if (lastWidth == oldWidth) {
      return;
    }
    // Revalidate the parent window
    Window win = SwingUtilities.windowForComponent(textPane);
    if (win == null) {
      return;
    }
    // Validation is queued through StringUtils.invokeLater rather than run at once.
    StringUtils.invokeLater(() -> win.validate());
  }

  /**
   * Set before the constructor body runs, so it exists when the constructor registers it.
   */
  private final HyperlinkListener linkListener = new MarketplaceReimportCallback(this);

  final ComponentAdapter resizeListener = new ResizeListener(this);
}
