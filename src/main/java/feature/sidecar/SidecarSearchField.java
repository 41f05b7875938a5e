/*
 * Search field that forwards search text to its owner's applyFilter and fixes its width at six
 * times its height.
 */
package feature.sidecar;

import feature.font.FontType;

import java.awt.Dimension;

import scanner.sidecar.vehicle.SearchField;

class SidecarSearchField extends SearchField {
	final SidecarView owner;

  SidecarSearchField(SidecarView sidecar) {
    this.owner = sidecar;
  }

  @Override
  protected void onSearch(String text) {
    owner.applyFilter(text);
  }

  @Override
  public void applyFontType(FontType fontType) {
    super.applyFontType(fontType);

    Dimension prefSize = this.getPreferredSize();
    // For example, a field 20 pixels high becomes 120×20; setting the maximum size as well keeps
    // layouts from stretching it.
    prefSize.setSize(prefSize.getHeight() * 6, prefSize.getHeight());
    this.setPreferredSize(prefSize);
    this.setMaximumSize(prefSize);
  }
}
