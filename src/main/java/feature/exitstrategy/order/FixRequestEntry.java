package feature.exitstrategy.order;

/**
 * Declares no members, so only the type itself can be used: it tells the package constructor of
 * the entry list from its private one.
 */
class FixRequestEntry {
}
