package feature.configure.data_holders;

/**
 * One load of a profile form. A later load deactivates the earlier one, so that a refresh still
 * pending for it leaves the form alone.
 */
class FormState {

    final ProfileForm profile;
    volatile boolean active = true;

    FormState(ProfileForm profile) {
        this.profile = profile;
    }

    /** Marks the load as replaced by a later one. */
    void deactivate() {
        active = false;
    }
}
