/*
 * Pairs a text with whether it is active; implementations supply both.
 */
package feature.clearing;

interface FlaggedLabel {
    boolean isActive();
    String getText();
}
