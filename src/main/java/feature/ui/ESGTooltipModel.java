/*
 * Builds a tooltip panel with the inherited HTML text pane in the center and a check box row below
 * it. The check box comes from the host's model, and a CheckBoxListener built with this panel
 * handles its actions. The constructor sizes the check box font, clears the inherited children,
 * re-adds the text pane and then calls buildLayout. Mouse listeners added to the panel are also
 * added to the check box, so pointer events over either part reach them. Package-level static
 * accessors give other classes the pane, the check box and the host.
 */
package feature.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import jfix.LinkParser;
import jutils.StringUtils;

import trader.common.ColorTraverseTask;
import trader.common.ComponentUtils;

/**
 * A {@link HtmlTooltipPanel} that shows a check box below its text.
 */
public class ESGTooltipModel extends HtmlTooltipPanel implements ColorTraverseTask {

  /**
   * The ClearingHandler passed to the constructor; ownerOf and modelOf both return it.
   */
  private final ClearingHandler host;
  private JTextPane getTextPane2() {
    return getTextPane();
  }
  private JCheckBox checkBox;

  public ESGTooltipModel(ClearingHandler host) {
    this.host = host;
    // The check box must exist before buildLayout runs, because buildLayout adds it to the row and
    // registers its listener.
    checkBox = host.getModel().createCheckBox();

    Font toolTipFont = UIManager.getFont("ToolTip.font");
    // The check box font is the tooltip font three points smaller, for example size 12 gives 9.
    checkBox.setFont(ComponentUtils.fontOf(toolTipFont, toolTipFont.getSize() - 3));
    checkBox.setOpaque(false);

    // Clears whatever the superclass added, so that only the text pane in the center and the check
    // box row in the south remain.
    removeAll();
    add(getTextPane(), BorderLayout.CENTER);
    buildLayout();
  }

  /**
   * Called once from the constructor; a second call would add another row and another action
   * listener.
   */
  protected void buildLayout() {
    JPanel checkBoxPane = new JPanel();
    checkBoxPane.setOpaque(false);

    checkBoxPane.setLayout(new BoxLayout(checkBoxPane, BoxLayout.X_AXIS));
    checkBoxPane.add(checkBox);
    // The glue takes the spare width, which keeps the check box at the left and pushes buttons
    // from addAction to the right end.
    checkBoxPane.add(Box.createHorizontalGlue());

    JPanel outerSouth = new JPanel();
    outerSouth.setOpaque(false);
    outerSouth.setLayout(new BoxLayout(outerSouth, BoxLayout.Y_AXIS));
    // Puts a gap between the text and the check box row.
    outerSouth.add(ComponentUtils.spacer());
    outerSouth.add(checkBoxPane);

    add(outerSouth, BorderLayout.SOUTH);

    checkBox.addActionListener(new CheckBoxListener(this));
  }

  /** Adds a button for the action at the right end of the check box row. */
  public void addAction(javax.swing.Action action) {
    javax.swing.JButton button = new javax.swing.JButton(action);
    button.setFont(checkBox.getFont());
    button.setFocusable(false);
    // The parent is the horizontal row from buildLayout, so the button lands after the glue;
    // revalidate lays out the row again.
    checkBox.getParent().add(button);
    revalidate();
  }

  @Override
  public void setCheckBoxVisible(boolean ctrlAndEnterArgumentsEnabled) {
    checkBox.setVisible(ctrlAndEnterArgumentsEnabled);
  }

  @Override
  protected void applyStyle(JTextPane aTextPane) {
    super.applyStyle(aTextPane);
    // Adds zero top and bottom paragraph margins on top of the superclass styling, in the
    // document's own style sheet.
    StyleSheet styleSheet = new StyleSheet();
    styleSheet.addRule("p {margin-top: 0em; margin-bottom: 0em;}");
    HTMLDocument doc = (HTMLDocument) getTextPane().getDocument();
    doc.getStyleSheet().addStyleSheet(styleSheet);
  }

  @Override
  public void setFont(Font theFont) {
    super.setFont(theFont);
    // Guards calls that come before the constructor has set the check box.
    if (checkBox != null) {
      checkBox.setFont(ComponentUtils.fontOf(theFont, theFont.getSize() - 3));
    }
    // The text pane can also be missing when setFont runs early.
    if (getTextPane() == null)
      return;
    getTextPane().setFont(theFont);
  }

  @Override
  public void setExpanded(boolean expanded) {
    // An expanded state is shown only as the check box being selected.
    checkBox.setSelected(expanded);
  }

  @Override
  public void setText5(String anArg) {
    // Null or empty text, as judged by hasText, leaves the previous text in place.
    if (!StringUtils.hasText(anArg))
      return;
    anArg = LinkParser.parse(anArg);
    getTextPane().setText(anArg);
    getTextPane().invalidate();
    // Sets the pane to its preferred size at once, so its measured size follows the new text.
    getTextPane().setSize(getTextPane().getPreferredSize());
  }

  /** Shows new tooltip text; subclasses may size the pane differently. */
  public void updateText(String text) {
    setText5(text);
  }

  @Override
  public synchronized void addMouseListener(MouseListener l) {
    super.addMouseListener(l);
    // The same listener is put on the check box, so events over the check box are reported too.
    checkBox.addMouseListener(l);
  }

  @Override
  public synchronized void removeMouseListener(MouseListener l) {
    super.removeMouseListener(l);
    checkBox.removeMouseListener(l);
  }

  static JTextPane textPaneOf(ESGTooltipModel model) {
    return model.getTextPane2();
  }

  static JCheckBox checkBoxOf(ESGTooltipModel model) {
    return model.checkBox;
  }

  static ClearingHandler ownerOf(ESGTooltipModel model) {
    return model.host;
  }

  /** The state the model's check box shows and changes. */
  static ClearingHandler modelOf(ESGTooltipModel model) {
    return model.host;
  }
}
