/*
 * Enables a named section only while two flags are both true: one set from updates for key, the
 * other from updates for altKey. Updates are ignored while the gate is off or the update's context
 * is inactive. Each flag change runs later through StringUtils.runLater, and only then is the
 * section enabled or disabled.
 */
package jalrotor.base;

import jalrotor.AccountUpdate;
import jalrotor.SubscriptionFlag;

import java.util.function.BiConsumer;

import jutils.StringUtils;

final class SettingsWatcher implements BiConsumer<String, AccountUpdate> {    
    final AccountPageBase owner;
    /**
     * Both flags start false, so the first update disables the section until both keys have
     * reported a selected update.
     */
    private boolean sectionReady;
    private boolean dataReady;
    private final SubscriptionFlag gate;
    private final String key, altKey;
    
    protected SettingsWatcher(AccountPageBase owner, SubscriptionFlag gate, String key, String altKey) {
        this.owner = owner;
        this.gate = gate;
        this.key = key;
        this.altKey = altKey;
    }
    
    private void setSectionReady(boolean sectionReady) {
        this.sectionReady = sectionReady;
        update();
    }

    private void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
        update();
    }
    
    /**
     * Example: a selected key with altKey not yet selected leaves the section disabled; once
     * altKey reports selected, it becomes enabled.
     */
    private void update() {
        if (sectionReady && dataReady)
            owner.getTarget().getPageSettings().getSections().enable(key);
        else
            owner.getTarget().getPageSettings().getSections().disable(key);
    }

    @Override
    public void accept(String s, AccountUpdate update) {
        if (!gate.isEnabled()) 
            return;
        
        final boolean isDataRelated = StringUtils.equalStrings(altKey, s);
        if ((!isDataRelated && !StringUtils.equalStrings(key, s)) || !update.getContext().isActive())
            return;
        // both handlers run when the two keys are the same
        if (isDataRelated)
            StringUtils.runLater(() -> onDataChanged(update));
        if (StringUtils.equalStrings(key, s))
            StringUtils.runLater(() -> onSectionChanged(update));
    }
    
    private void onSectionChanged(AccountUpdate update) {
        setSectionReady(update.isSelected());
    }

    private void onDataChanged(AccountUpdate update) {
        setDataReady(update.isSelected());
    }
}
