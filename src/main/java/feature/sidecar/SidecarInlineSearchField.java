/*
 * Search field for the padded list that forwards each search text to its owner's applyFilter.
 */
package feature.sidecar;

import scanner.sidecar.vehicle.SearchField;

class SidecarInlineSearchField extends SearchField {
	final PaddedSidecarListPanel owner;

  SidecarInlineSearchField(PaddedSidecarListPanel sidecar) {
    this.owner = sidecar;
  }

  @Override
  protected void onSearch(String text) {
    owner.applyFilter(text);
  }

}
