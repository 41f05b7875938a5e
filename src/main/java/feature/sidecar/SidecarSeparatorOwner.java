package feature.sidecar;

import java.awt.Font;

import javax.swing.JPanel;

/**
 * Sidecar panel that holds separators; their labels are painted with its separator font.
 */
class SidecarSeparatorOwner extends JPanel {
  private final Font separatorFont;

  SidecarSeparatorOwner(Font separatorFont) {
    this.separatorFont = separatorFont;
  }

  /** The separator font, or the panel's own font when none was given. */
  static Font fontOf(SidecarSeparatorOwner owner) {
    return owner.separatorFont != null ? owner.separatorFont : owner.getFont();
  }
}
