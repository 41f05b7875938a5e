package twslaunch.jutils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label shown as a link (blue, underlined, hand cursor) that runs {@link #onLinkClicked} when
 * clicked.
 */
public abstract class LinkLabel extends JLabel implements HtmlLinkHandler {
  private static final long serialVersionUID = 1L;
  private static final Color LINK_COLOR = new Color(0x2070D0);

  protected LinkLabel(String text) {
    super("<html><u>" + (text == null ? "" : text) + "</u></html>");
    setForeground(LINK_COLOR);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (isEnabled()) {
          onLinkClicked();
        }
      }
    });
  }

  /** Done when the link is clicked. */
  @Override
  public abstract void onLinkClicked();
}
