/*
 * Has no state; VolatilityState's package-visible constructor takes it as its parameter.
 */
package altatec.chart;

class PrivateConstructorTag {
}
