package veldaren.massedit;

/**
 * The mass edit's choice of an algo type. The algo plugins it owns are AlgoPluginWrapper
 * instances, which are always used whatever the orders' destinations.
 */
class TypeSelectAction {
}
