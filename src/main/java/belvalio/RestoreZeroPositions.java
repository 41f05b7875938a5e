package belvalio;

import mivalia.ISetting;

/**
 * Setting for restoring zero positions; it is applied only when supported, can be overridden via #setSupported.
 */
public class RestoreZeroPositions implements ISetting {
    private static final long serialVersionUID = 1L;
    private static final int  DEFAULT_KEY = -1, NORMAL_KEY = 0;
    
    private boolean m_supported;
    public boolean isSupported() {return m_supported;}
    public boolean isRestoreEnabled() {
        // When the setting is not supported, restore is always enabled, whatever the flag holds.
        return !m_supported || m_restorePositions;
    }

    public void setSupported(boolean supported) {
        m_supported = supported;
    }

    private boolean m_restorePositions;
    public void setRestorePositions(boolean restorePositions) { m_restorePositions = restorePositions; }

    /** Sets the normal key, so readResolve will not return the default */
    public RestoreZeroPositions() {this(NORMAL_KEY);}
    /**
     * New instances start with restore on and the setting not supported.
     */
    private RestoreZeroPositions(int key) {m_key = key; m_restorePositions = true; m_supported = false;}
    public RestoreZeroPositions(boolean defaultValue) {this(); m_supported = true;}
    
    private int m_key;
    /**
     * An instance deserialized with DEFAULT_KEY is replaced by the shared DEFAULT, so identity
     * checks against DEFAULT still hold.
     */
    public Object readResolve() {if(m_key == DEFAULT_KEY) {return DEFAULT;} return this;}
    
    /**
     * Uses key -1, which is the only key that readResolve maps back to this instance.
     */
    public static final RestoreZeroPositions DEFAULT = new RestoreZeroPositions(DEFAULT_KEY);
}
