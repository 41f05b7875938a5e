/*
 * Settings bean holding the default options for new alerts: row flashing, sound and its type,
 * popup, delete timeout, e-mail and repeat. The getters and setters carry no logic.
 * resetDeleteTimeout is the only member that reads outside state, namely the static sentinels
 * array of AlertsConfig.
 */
package trader.alert.config;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.alert.data.DeleteTimeout;
import trader.alert.data.SoundType;

public class AlertDefaults implements DontObfuscate {
    /**
     * Flashing, sound and popup start on; e-mail and repeat start off.
     */
    private boolean m_flashRows = true;
    private boolean m_playSound = true;
    private boolean m_displayPopup = true;
    /**
     * These initializers read the static defaults declared below. That works because class
     * initialization finishes before any instance is built.
     */
    private SoundType m_soundType = defaultSoundType;
    private DeleteTimeout m_deleteTimeout = defaultDeleteTimeout;
    private boolean m_sendEmail = false;
    private boolean m_repeatable = false;

    private static final SoundType defaultSoundType = SoundType.DEFAULT;

    private static final DeleteTimeout defaultDeleteTimeout = DeleteTimeout.DEFAULT;

    public boolean getFlashRows() {
        return m_flashRows;
    }

    public boolean isPlaySound() {
        return m_playSound;
    }

    public boolean isDisplayPopup() {
        return m_displayPopup;
    }

    public SoundType getSoundType() {
        return m_soundType;
    }

    public DeleteTimeout getDeleteTimeout() {
        return m_deleteTimeout;
    }

    public boolean isRepeatable() {
        return m_repeatable;
    }

    public boolean isSendEmail() {
        return m_sendEmail;
    }

    public void setFlashRows(boolean flash) {
        this.m_flashRows = flash;
    }

    public void setPlaySound(boolean sound) {
        this.m_playSound = sound;
    }

    public void setDisplayPopup(boolean popup) {
        this.m_displayPopup = popup;
    }

    public void setSoundType(SoundType type) {
        this.m_soundType = type;
    }

    public void setDeleteTimeout(DeleteTimeout timeout) {
        this.m_deleteTimeout = timeout;
    }

    public void setRepeatable(boolean repeatable) {
        this.m_repeatable = repeatable;
    }

    public void setSendEmail(boolean sendEmail) {
        this.m_sendEmail = sendEmail;
    }

    /**
     * Keeps a non-null timeout only while AlertsConfig has no sentinels. If sentinels are set, or
     * the timeout is null, the timeout is replaced by the default. For example, with sentinels
     * null and a timeout present, nothing changes; with sentinels set, the default is always
     * restored.
     */
    public void resetDeleteTimeout() {
        StringUtils[] sentinels = AlertsConfig.getSentinels();
        if (sentinels == null) {
            if (m_deleteTimeout != null) {
                return;
            }
        }
        this.m_deleteTimeout = defaultDeleteTimeout;
    }
}
