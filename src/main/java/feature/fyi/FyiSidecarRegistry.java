package feature.fyi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import veldaren.sidecar.SidecarDialog;

/**
 * The FYI sidecars that were opened, held weakly so a closed one can be collected.
 */
final class FyiSidecarRegistry {
   private static final List<WeakReference<? extends SidecarDialog>> SIDECARS = new ArrayList<>();

   private FyiSidecarRegistry() {
   }

   /** Adds the sidecar and drops the entries whose sidecar is gone. */
   static synchronized void register(WeakReference<? extends SidecarDialog> sidecar) {
      Iterator<WeakReference<? extends SidecarDialog>> it = SIDECARS.iterator();
      while (it.hasNext()) {
         if (it.next().get() == null) {
            it.remove();
         }
      }
      SIDECARS.add(sidecar);
   }
}
