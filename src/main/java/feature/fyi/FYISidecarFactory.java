/*
 * Builds FYI sidecar dialogs from a stored config and stops a pinned sidecar from hiding.
 */
package feature.fyi;

import java.lang.ref.WeakReference;

import veldaren.sidecar.SidecarDialog;

class FYISidecarFactory extends veldaren.sidecar.SidecarBuilder {
   final FyiSidecarConfig config;

   FYISidecarFactory(FyiSidecarConfig config) {
      this.config = config;
   }

   @Override
   public SidecarDialog createWindow() {
      SidecarDialog sidecar = FYISidecar.create(this.config.owner, this.config.anchor, this.config.model, this.config.settings);
      // The registry receives only a weak reference, so this entry alone does not keep the dialog
      // from being garbage-collected.
      FyiSidecarRegistry.register(new WeakReference(sidecar));
      return sidecar;
   }

   @Override
   protected void onHide() {
      // With the alternate mode at zero, hiding goes ahead only when the window is not pinned.
      if (Scheduler.getAlternateMode() != 0 || !((FYISidecar) this.getWindow()).isPinned()) {
         super.onHide();
      }

   }
}
