/*
 * Concrete base that keeps every default of WintabEvent unchanged.
 */
package veldaren.wintab;

public class WintabEventBase implements WintabEvent {
}
