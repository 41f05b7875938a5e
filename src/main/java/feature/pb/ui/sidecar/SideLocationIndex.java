/*
 * Builds, once at class load, a table from SidecarSideLocation ordinals to the case numbers 1 to 4
 * that SidecarPlacement switches on.
 */
package feature.pb.ui.sidecar;

import veldaren.sidecar.SidecarSideLocation;

// Maps each side location's ordinal to the case number used by SidecarPlacement.
class SideLocationIndex {
   static final int[] ORDINAL_MAP = new int[SidecarSideLocation.values().length];

   static {
      // Each entry has its own try, so a constant missing at run time leaves only its own slot at
      // 0, the default case.
      try {
         ORDINAL_MAP[SidecarSideLocation.LEFT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ORDINAL_MAP[SidecarSideLocation.RIGHT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ORDINAL_MAP[SidecarSideLocation.BOTTOM.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ORDINAL_MAP[SidecarSideLocation.TOP.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
   }

}
