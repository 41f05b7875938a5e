package jfix;

/** Override switches read by the FIX lookup tables of this package. */
final class SharedFlags {

    private SharedFlags() {
    }

    // Returns null, so callers take their normal branch: ComboRuleEntry$ComboTypeRule.fromCcp
    // looks names up (its comments call a found entry the valid case).
    static String[] getFlags() {
        return null;
    }
}
