/*
 * Supplies a clearing profile together with the clearing group settings that belong to it.
 */
package feature.clearing;

public interface ProfileSource {
    ClearingProfile2 getSource();

    ClearingGroup getSettings();
}
