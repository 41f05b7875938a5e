/*
 * Reloads the panel's data when a template change is of type PRODUCT, REGIONS or EXCHANGES; any
 * other change type is ignored.
 */
package scanner.sidecar.vehicle;

class ProductChangeListener implements ItemSelectionListener {
   final SidecarScannerPanel owner;

   ProductChangeListener(SidecarScannerPanel owner) {
      this.owner = owner;
   }

   public void onItemSelected(TemplateChangeInfo info) {
      if (info.isType(TemplateChangeEvent.Type.PRODUCT, TemplateChangeEvent.Type.REGIONS, TemplateChangeEvent.Type.EXCHANGES)) {
         this.owner.loadData();
      }

   }
}
