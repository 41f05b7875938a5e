package feature.benchmarker.snapshot;

/**
 * Token the price snapshot registry hands to the jobs it creates itself, so that a price
 * refresher is only made on the registry's behalf.
 */
final class RegistryAccess {

    RegistryAccess() {
    }
}
