/*
 * Declares no members, so it has no state or behavior.
 */
package altatec.chart;

class StrikeTypeRightSwitchMaps {
}
