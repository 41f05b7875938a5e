package feature.sidecar;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

import trader.common.document.JtsTextField;
import twslaunch.trader.common.document.PortfolioObserver;

/**
 * Sidecar view that names a layout: a name field on top of the layout's content. The field grows
 * with the view's font so typed names stay readable when the sidecar font is scaled.
 */
public class SidecarLayoutView extends JPanel {
  private final JtsTextField nameField;

  public SidecarLayoutView(int columns) {
    super(new BorderLayout());
    nameField = new SidecarLayoutTextField(this, new PortfolioObserver(), columns);
    add(nameField, BorderLayout.NORTH);
  }

  /** Puts the layout's own content below the name field, replacing the previous content. */
  public void setContent(JComponent content) {
    BorderLayout layout = (BorderLayout) getLayout();
    if (layout.getLayoutComponent(BorderLayout.CENTER) != null) {
      remove(layout.getLayoutComponent(BorderLayout.CENTER));
    }
    if (content != null) {
      add(content, BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  public JtsTextField getNameField() {
    return nameField;
  }

  public String getLayoutName() {
    return nameField.getText().trim();
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // setFont runs from the JPanel constructor too, before the field exists.
    if (nameField != null) {
      nameField.setFont(font);
      revalidate();
    }
  }

  static Font fontOf(SidecarLayoutView view) {
    return view.getFont();
  }
}
