/*
 * Empty package-private type that declares no fields, constructors or methods.
 */
package belvalio.chart;

class UnusedMarker {
}
