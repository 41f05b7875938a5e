/*
 * Lookup table from each BarZoneFields constant's ordinal to a small case number, filled once in
 * the static initializer: INDEX through LOW get 1 to 6 in the listed order, and any other constant
 * keeps 0.
 */
package cybezo.settings;

/**
 * Maps the BarZoneFields constants to switch case indexes.
 */
/* package */class BarZoneFieldMap { // package scope
  /* package */static final int[] azFieldMap;
  static {
    azFieldMap = new int[BarZoneFields.values().length];
    // Each assignment is guarded on its own, so a constant missing at run time leaves its slot at
    // 0 without skipping the rest.
    try { azFieldMap[BarZoneFields.INDEX.ordinal()] = 1; } catch (NoSuchFieldError ex) { }
    try { azFieldMap[BarZoneFields.VOLUME.ordinal()] = 2; } catch (NoSuchFieldError ex) { }
    try { azFieldMap[BarZoneFields.VWAP.ordinal()] = 3; } catch (NoSuchFieldError ex) { }
    try { azFieldMap[BarZoneFields.TIME_AVG.ordinal()] = 4; } catch (NoSuchFieldError ex) { }
    try { azFieldMap[BarZoneFields.HIGH.ordinal()] = 5; } catch (NoSuchFieldError ex) { }
    try { azFieldMap[BarZoneFields.LOW.ordinal()] = 6; } catch (NoSuchFieldError ex) { }
  }
}
