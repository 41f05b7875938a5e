package portfolio;

/**
 * The page part that made an asset row filter and keeps it while the filter is in use.
 */
interface AssetFilterOwner {
}
