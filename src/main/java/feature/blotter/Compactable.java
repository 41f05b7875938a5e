package feature.blotter;

/**
 * A component of a blotter strip that can show itself in a compact form while its strip is
 * collapsed, and in full again once it is not.
 */
interface Compactable {

    void setCompact(boolean compact);
}
