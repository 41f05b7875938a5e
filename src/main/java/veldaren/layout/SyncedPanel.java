package veldaren.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wraps a component whose width and/or height is kept equal to that of the other synced panels
 * of the same group inside a {@link SizeSyncPanel}.
 */
public class SyncedPanel extends JPanel {

  private final JComponent content;
  private final String group;
  private final boolean syncWidth;
  private final boolean syncHeight;
  private final int minimum;
  private boolean syncEnabled = true;
  private Dimension syncedSize;

  /**
   * @param content the wrapped component
   * @param group panels with the same group name get the same size
   * @param syncWidth whether widths are synced
   * @param syncHeight whether heights are synced
   * @param minimum smallest synced extent in pixels
   */
  public SyncedPanel(JComponent content, String group, boolean syncWidth, boolean syncHeight, int minimum) {
    super(new BorderLayout());
    this.content = content;
    this.group = group;
    this.syncWidth = syncWidth;
    this.syncHeight = syncHeight;
    this.minimum = minimum;
    setOpaque(false);
    add(content, BorderLayout.CENTER);
  }

  public JComponent getContent() {
    return content;
  }

  public String getGroup() {
    return group;
  }

  public boolean isSyncEnabled() {
    return syncEnabled;
  }

  public void setSyncEnabled(boolean syncEnabled) {
    this.syncEnabled = syncEnabled;
  }

  /** Size the content wants, before syncing. */
  Dimension getNaturalSize() {
    return content.getPreferredSize();
  }

  /** Sets the group's common size; only the synced dimensions are used. */
  void setSyncedSize(Dimension size) {
    syncedSize = size;
    revalidate();
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension d = new Dimension(super.getPreferredSize());
    if (syncEnabled && syncedSize != null) {
      if (syncWidth) {
        d.width = Math.max(minimum, syncedSize.width);
      }
      if (syncHeight) {
        d.height = Math.max(minimum, syncedSize.height);
      }
    }
    return d;
  }
}
