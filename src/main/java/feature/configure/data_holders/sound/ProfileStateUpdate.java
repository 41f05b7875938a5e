package feature.configure.data_holders.sound;

/**
 * Enables the apply-profile button while some row differs from the selected profile.
 */
class ProfileStateUpdate implements Runnable {

    final SoundProfilePanel panel;
    final boolean enable;

    ProfileStateUpdate(SoundProfilePanel panel, boolean enable) {
        this.panel = panel;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (panel.getProfileButton() != null) {
            panel.getProfileButton().setEnabled(enable);
        }
    }
}
