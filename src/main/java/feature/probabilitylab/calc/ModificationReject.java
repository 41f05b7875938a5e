package feature.probabilitylab.calc;

/**
 * Why a change the user made to a distribution could not be applied.
 */
enum ModificationReject {
	/** The change left the distribution in a state that is not a distribution. */
	GENERIC_PROBLEM,
	/** The change itself cannot be spread over the distribution, e.g. it lies outside it. */
	INVALID_ADJUSTMENT
}
