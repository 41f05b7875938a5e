/*
 * Handles the asynchronous result of saving or loading a profile, with the loading flag choosing
 * the wording. When inverseControlFlag() is nonzero, a true result adds the profile to the
 * application's store, saves it and shows a confirmation for 2000 ms. A false result shows a
 * failure message after a 100 ms delay. An exception shows a failure message with its text after
 * 100 ms.
 */
package jfa.allocations.tool.win;

import allocation.profiles.AllocationProfile;

import veldaren.WindowConfigurer;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

class ProfileSaveCallback implements AsyncCallback<Boolean> {

    final AllocationToolPanel owner;
    final AllocationProfile profile;
    final boolean loading;

    ProfileSaveCallback(AllocationToolPanel owner, AllocationProfile profile,  boolean loading) {
        this.owner = owner;
        this.profile = profile;
        this.loading = loading;
    }

    @Override
    public void onSuccess(Boolean arg) {
        // The delay starts at 1 for true and 0 for false; on the inverseControlFlag() path, true
        // goes to saving and false becomes 100 ms.
        int ms = arg.booleanValue() ? 1 : 0;
        if(AllocationToolPanel.inverseControlFlag() != 0) {
            if(ms != 0) {
                final AllocationProfile p = this.profile;
                // The profile is copied into a local for the deferred lambda.
                StringUtils.invokeLater(() ->saveAndRefresh(p, loading));
                return;
            }
            ms = 100;
        }
        DelayedTask.schedule(ms, () -> showResult(this.loading, this.profile));
    }

    @Override
    public void onFailure(Throwable t) {
        DelayedTask.schedule(100, () -> showFailure(this.loading, this.profile, t));
    }

    private void showFailure(boolean loading, AllocationProfile profile, Throwable t) {
        final String label = loading ? Tags.PROFILE_LOAD_FAILED.text() : Tags.PROFILE_SAVE_FAILED.text();
        // For example, this gives the label, a space, the profile name, " :" and the Throwable's
        // toString text.
        final String text = label + " " + profile.getName() + " :" + t;
        StringUtils.showMessage(this.owner.getContext().getComponent(), text);
    }

    private void showResult(boolean loading, AllocationProfile profile) {
        final String label = loading ? Tags.PROFILE_LOAD_FAILED.text() : Tags.PROFILE_SAVE_FAILED.text();
        final String text = label + " " + profile.getName();
        StringUtils.showMessage(this.owner.getContext().getComponent(), text);
    }

    private void saveAndRefresh(AllocationProfile profile, boolean loading) {
        // The profile is added before save() so that the saved store includes it.
        AllocationToolPanel.getApplication().getProfileStore().addProfile(profile);
        AllocationToolPanel.getApplication().getProfileStore().save();
        DelayedTask.schedule(100, () -> showNotification(loading, profile));
    }

    private void showNotification(boolean loading, AllocationProfile profile) {
        final String label = loading ? Tags.PROFILE_LOADED.text() : Tags.PROFILE_SAVED.text();
        final String text = label + " " + profile.getName();
        // The confirmation disappears on its own after 2000 ms.
        WindowConfigurer.showTimedMessage(this.owner.getContext().getComponent(), text, 2000);
    }

}
