package feature.sidecar;

import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SeparatorUI;

/**
 * Separator that always paints itself with {@link SidecarSeparatorUI}.
 */
class SidecarSeparator extends JSeparator {
	final SidecarSeparatorOwner owner;

  SidecarSeparator(SidecarSeparatorOwner owner, int orientation) {
    super(orientation);
    this.owner = owner;
  }

  // UI changes from outside are ignored
  @Override
  protected void setUI(ComponentUI ui) {
  }

  @Override
  public void setUI(SeparatorUI ui) {
  }

  @Override
  public void updateUI() {
    // Goes through super.setUI, past the blocked overrides, so SidecarSeparatorUI is the only UI
    // ever installed.
    super.setUI(new SidecarSeparatorUI(this));
  }
}
