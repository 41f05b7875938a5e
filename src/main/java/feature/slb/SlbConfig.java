package feature.slb;

import jclient.ClientContext;

import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnCollection.WinType;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import trader.common.tag.Tags;
import trader.configuration.data.ConfigNode;
import trader.configuration.data.ConfigType;
import trader.configuration.data.TagConfigNode;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonConfigNode;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.SlbButtonsMgr;

/**
 * Persisted settings of the SLB window. They are kept locally and never transmitted.
 */
public class SlbConfig extends TraderConfig {

    private boolean m_showAllAccounts = true;
    private SlbBlinkType m_blinkOnRerate;
    private boolean m_showReturnRecallPanel = false;
    /**
     * By default only unanswered records pass (mask 1). Other ReturnRecallStatusEnum masks can be
     * OR-ed in.
     */
    private int m_returnRecallFilter = ReturnRecallStatusEnum.UNANSWERED.mask();

    private static SlbConfig s_instance;

    /** The SLB window settings of the session, made on first use with the blink type set. */
    public static synchronized SlbConfig instance() {
        if (s_instance == null) {
            s_instance = new SlbConfig();
            s_instance.setBlinkOnRerate(SlbBlinkType.ALWAYS);
        }
        return s_instance;
    }

    public SlbConfig() {
        super( ConfigType.SLB, WinType.RETURN_RECALL);
        setAutoSave( true);
        setHotkeyEnabled( true);
        setSortable( true);
        setCompact(false);
    }

    @Override
    protected boolean isSupported() {
        return true;
    }

	@Override
	public void loadSettings(ClientContext clientContext, Settings settings) {
		super.loadSettings(clientContext, settings);
		// Stored settings may lack a blink type. Falling back to ALWAYS keeps getBlinkOnRerate
		// non-null after loading.
		if (m_blinkOnRerate == null) {
			m_blinkOnRerate = SlbBlinkType.ALWAYS;
		}
	}

	public boolean isShowAllAccounts() {
        return m_showAllAccounts;
    }
    
    public SlbBlinkType getBlinkOnRerate() {
		return m_blinkOnRerate;
	}

    @Override
    public void setShowAllAccounts( boolean showAll) {
        m_showAllAccounts = showAll;
    }
    
    public void setBlinkOnRerate(SlbBlinkType blinkOnRerate) {
		m_blinkOnRerate = blinkOnRerate;
	}

	@Override
	public String getSafeName() {
		return Tags.SLB_CONFIG.safeName();
	}

    @Override
    public boolean isTransmittable() {
        return false;
    }
    
    @Override
    public void afterInit() {
        super.afterInit();
        // Runs after the base init, then sets up the columns with the SLB rerate column set.
        getColumnMgr().init(getColumnSet(), ExecTableColumnCollection.SLB_RERATE);
    }
    
    @Override
    protected HotkeyMgr createDefaultHotkeyMgr() {
        // No default hotkey manager is created for this window type.
        return null;
    }

    @Override
    protected ButtonsMgr createDefaultButtonsMgr() {
        // No default buttons manager. Buttons come from createButtonsMgr below.
        return null;
    }

    @Override
    protected ButtonsMgr createButtonsMgr() {
        return new SlbButtonsMgr();
    }

    /**
     * Adds the configuration nodes: the general node, the buttons node and the
     * return/recall columns node.
     */
    @Override
    public void initConfigNodes() {
        addNode( new ConfigNode( this, getOwnerConfig()));
        
        addNode( new ButtonConfigNode( getButtonsMgr(), this));
        
        addNode( new TagConfigNode( Tags.RETURN_RECALL, getColumnMgr()));
    }

    public boolean isShowReturnRecallPanel() {
        return m_showReturnRecallPanel;
    }

    public int getReturnRecallFilter() {
        return m_returnRecallFilter;
    }

    /** Same as getReturnRecallFilter: the mask of the return recall statuses shown. */
    public int getFilterMask() {
        return getReturnRecallFilter();
    }

    /**
     * Show or hide the return recall panel
     * @param show true to show the panel, false to hide it
     */
    public void setShowReturnRecallPanel(boolean show) {
        m_showReturnRecallPanel = show;
    }

    /**
     * Set the return recall filter mask
     * @param mask The bit mask for return recall status filtering
     */
    public void setReturnRecallFilter(int mask) {
        // The mask is stored as given. Bits outside MASK_ALL are kept but never change a checkMask
        // result.
        m_returnRecallFilter = mask;
    }

}
