package belvalio.chart;

/**
 * Tag type that selects the package-private constructors of the indicator collectors.
 */
class ConstructorMarker {
}
