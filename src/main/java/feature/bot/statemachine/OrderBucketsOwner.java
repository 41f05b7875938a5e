package feature.bot.statemachine;

/**
 * Marks the package-level constructor of the order buckets; callers pass null.
 */
class OrderBucketsOwner {
}
