/*
 * Builds a fixed-size confirmation dialog from three parts that subclasses supply: an icon, an
 * HTML message and a one-line detail. The constructor puts the icon on the left and the message
 * above the detail on the right. It then sets the message tooltip from getHelpText, attaches a key
 * listener, packs and centers the dialog. submit() shows the dialog through display() and then
 * reports isConfirmed().
 */
package trader.order.confirm;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import jutils.BaseDialog;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public abstract class BaseConfirmDialog extends BaseDialog {
  /**
   * These initializers run before the constructor body and before any subclass field is assigned,
   * so overrides of icon, detailText and messageText must not read subclass instance fields.
   */
  private final JLabel iconLabel     = new JLabel(icon());
  private final JLabel detailLabel   = new JLabel(detailText());
  private final JTextPane messageArea = createMessagePane(messageText());

  public BaseConfirmDialog(Window owner) {
    super(owner, true);
    // Set up components
    JPanel iconPanel = new JPanel(new BorderLayout());
    iconPanel.add(iconLabel, BorderLayout.NORTH);
    // Added with no constraint, the strut lands in the BorderLayout center.
    iconPanel.add(ComponentUtils.createStrut(1, 0));

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(messageArea, BorderLayout.NORTH);
    mainPanel.add(ComponentUtils.createStrut(0, 3));
    mainPanel.add(detailLabel, BorderLayout.SOUTH);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(iconPanel, BorderLayout.WEST);
    panel.add(mainPanel, BorderLayout.EAST);

    // Arrange components

    setContent(panel);

    // Set up listeners

    addKeyListener(new DialogKeyListener(this));

    // A null help text leaves the message without a tooltip.
    messageArea.setToolTipText(getHelpText());

    setResizable(false);
    setFocusable(true);

    // pack() must come before centering so that placement uses the final size.
    pack();
    centerOnOwner();
  }

  abstract protected Icon icon();

  /** Help on the question, shown as the message's tooltip; none unless a dialog gives one. */
  protected String getHelpText() {
    return null;
  }

  /** Places the dialog over the window that owns it. */
  protected void centerOnOwner() {
    center();
  }

  /** Shows the modal dialog; returns once the user answered it. */
  protected void display() {
    setVisible(true);
  }

  @Override
  protected String getOkText() {
    return Tags.OK_BUTTON.text();
  }

  @Override
  protected String getCancelText() {
    return Tags.CANCEL_BUTTON.text();
  }

  @Override
  public boolean onOk() {
    return true;
  }

  @Override
  public void onCancel() {
    dispose();
  }

  abstract protected String detailText();

  abstract protected String messageText();

  protected JTextPane createMessagePane(String text) {
      JTextPane StyledTextPane = new JTextPane();
      StyledTextPane.setContentType("text/html");
      // Makes the HTML render with the pane's own font and colors; being read-only, transparent
      // and unfocusable, the pane behaves like a label.
      StyledTextPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
      StyledTextPane.setText(text);
      StyledTextPane.setEditable(false);
      StyledTextPane.setOpaque(false);
      StyledTextPane.setFocusable(false);

      return StyledTextPane;
  }

  /**
   * Display confirmation dialog and wait for response
   */
  public boolean submit() {
    display();
    return isConfirmed();
  }
}
