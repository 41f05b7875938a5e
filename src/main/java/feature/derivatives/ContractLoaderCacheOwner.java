package feature.derivatives;

/**
 * The owner of a contract loader cache: the service that keeps one derivative sink per
 * underlying.
 */
interface ContractLoaderCacheOwner {
}
