/*
 * Nine cross order kinds, each a shared constant with a key, a name and a label. The choice arrays
 * are subsets of them, and of() maps a key back to its constant by searching ALL; readResolve uses
 * the same lookup so that deserialized values are those constants.
 */
package jfix;

/**
 * The kinds of cross order, sent by key. The choice arrays are what the cross dialogs offer.
 */
public final class FixCrossType extends TwsEnum {

 private static final long serialVersionUID = 1L;

 public static final FixCrossType NONE = new FixCrossType(0, "NONE", "None");
 public static final FixCrossType STANDARD = new FixCrossType(1, "STANDARD", "Standard");
 public static final FixCrossType FIXED = new FixCrossType(2, "FIXED", "Fixed");
 public static final FixCrossType FACILITATION = new FixCrossType(3, "FACILITATION", "Facilitation");
 public static final FixCrossType SOLICITATION = new FixCrossType(4, "SOLICITATION", "Solicitation");
 public static final FixCrossType CROSS = new FixCrossType(5, "CROSS", "Cross");
 public static final FixCrossType PRIMARY_CROSS = new FixCrossType(6, "PRIMARY_CROSS", "Primary cross");
 public static final FixCrossType SECONDARY_CROSS = new FixCrossType(7, "SECONDARY_CROSS", "Secondary cross");
 public static final FixCrossType STOCK_CROSS = new FixCrossType(8, "STOCK_CROSS", "Stock cross");

 public static final FixCrossType DEFAULT = NONE;

 /**
  * The table of() searches, so a new constant must also be added here or its key will resolve to
  * NONE.
  */
 public static final FixCrossType[] ALL = { NONE, STANDARD, FIXED, FACILITATION, SOLICITATION, CROSS, PRIMARY_CROSS, SECONDARY_CROSS, STOCK_CROSS };
 public static final FixCrossType[] DEFAULT_CHOICES = { NONE, STANDARD, FIXED };
 public static final FixCrossType[] CROSS_CHOICES = { CROSS, PRIMARY_CROSS, SECONDARY_CROSS };
 public static final FixCrossType[] FACILITATION_CHOICES = { FACILITATION, FIXED };
 public static final FixCrossType[] SOLICITATION_CHOICES = { SOLICITATION, STANDARD };

 private FixCrossType(int key, String name, String label) {
  super(key, name, label);
 }

 /** The type with the key; unknown keys give NONE. */
 public static FixCrossType of(int key) {
  return lookup(ALL, NONE, key);
 }

 @Override
 public Object readResolve() {
  // Java serialization replaces the freshly read copy with the returned object, so a deserialized
  // value is the shared constant with the same key and == comparisons still hold.
  return of(getKey());
 }
}
