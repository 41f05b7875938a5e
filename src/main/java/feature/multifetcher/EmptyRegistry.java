package feature.multifetcher;

/**
 * Tolerance registry that starts with no policies, so every code compares exactly until a policy
 * is registered for it.
 */
class EmptyRegistry extends ToleranceRegistry {

    EmptyRegistry() {
        super();
    }
}
