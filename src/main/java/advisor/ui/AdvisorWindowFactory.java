/*
 * Window factory for the advisor validation window, titled from Tags.ADVISOR_VALIDATION. In
 * interactive mode it lazily creates a single Flags panel, passes validators and refresh requests
 * to it, and on refresh installs a CheckBalanceListener as the check-balance model's callback. A
 * static batch-mode flag, false by default, drives most decisions; isInteractive and
 * isStandardMode are simply its negation. Interactively, isReady requires an FA account, a need
 * for validation or a profile/group check, and an available FAController; isActive also requires
 * profiles. In batch mode, both reduce to the FA account test.
 */
package advisor.ui;

import feature.models.checkbalance.CheckBalanceModel;

import jalrotor.models.CallbackWrapper;

import jclient.ClientContext;

import advisor.FAController;

import pelbetec.selection.SelectionContext;

import belvalio.IWintabConfigurationMap;
import belvalio.TraderSettings;

import veldaren.wintab.WintabContent;

import jutils.ArString;

import trader.common.factory.FactoryCallbacks;
import trader.common.factory.FactorySettings;
import trader.common.factory.WindowFactory;
import trader.common.tag.Tags;

public class AdvisorWindowFactory 
		extends WindowFactory 
		implements FactoryCallbacks {
	
	/**
	 * Stays null until the first interactive getPanel call; in batch mode it is never created
	 * here.
	 */
	private Flags panel;	
	private boolean pendingRefresh;
	
	public static final String TITLE = Tags.ADVISOR_VALIDATION.getText();

	private AdvisorValidationConfig getConfig() {
		return getSettings().getAdvisorValidationConfig();
	}
	
	/**
	 * In batch mode, only the FA account test applies. Interactively, the startup-check
	 * preference, login state and the config's model flag must also be true; that flag must
	 * already be set, so afterLoad has to run first.
	 */
	private boolean needsValidation() {
		boolean interactive = isInteractive();
		boolean checkAtStart = getClient().isFaAccount();
					
		checkAtStart = interactive
				? checkAtStart
						&& getClient().getPreferences().isStartupCheckEnabled()
						: checkAtStart;
								
		checkAtStart = interactive
				? checkAtStart
						&& getClient().isLoggedIn()
						: checkAtStart;
								
		checkAtStart = interactive
				? checkAtStart
						&& getConfig().isCheckModelAtStartup()
						: checkAtStart;
								
		return checkAtStart; 
	}

	/**
	 * Interactively, both the profile preference and the profiles config must be enabled; in batch
	 * mode, the preference alone decides.
	 */
	private boolean hasProfiles() {
		boolean batch = isBatchMode();
		boolean hasProfiles = getClient()
				.getPreferences().getProfilePreferences().isEnabled();
		hasProfiles = hasProfiles
				&& !batch
				? getSettings().getProfilesConfig().isEnabled() : hasProfiles;
		return hasProfiles;
	}

	private boolean isReady() {
		boolean batch = isBatchMode();
		boolean enabled = getClient().isFaAccount();
		
		enabled = enabled
				&& !batch
				? needsValidation() || getConfig().isCheckProfileAndGroupAtStartup()
						: enabled;
				
		enabled = enabled
					&& !batch 
					? FAController.isAvailable(getClient())
					: enabled;
						
		return enabled;
	}

	private TraderSettings getSettings() {
		return getClient()
				.getConfiguration().getTraderSettings();
	}

	public boolean isActive() {
		boolean batch = isBatchMode();
		boolean enabled = isReady();
		
		enabled = enabled 
				&& !batch
				? hasProfiles()
						: enabled;
				
		return enabled;
	}

	/**
	 * This is not the negation of isActive. Interactively, it is true only when ready and without
	 * profiles, and false when not ready. In batch mode it returns isReady, just as isActive does.
	 */
	public boolean isInactive() {
		boolean batch = isBatchMode();
		boolean enabled = isReady();
		
		if (batch || !enabled) {
			return enabled;
		}
				
		return !hasProfiles();
	}

	@Override
	public FactorySettings getFactorySettings() {
		return null;
	}

	@Override
	public String getTitle() {
		return TITLE;
	}

	private static CheckBalanceModel checkBalanceModel() {
		return ClientContext.getInstance()
				.getModels().getCheckBalanceModels().getModel();
	}

	public AdvisorWindowFactory(ClientContext settings) {
		super( settings, Tags.ADVISOR_VALIDATION.getKey());
	}

	/**
	 * Refreshes the check-balance model first, then returns the factory's one panel, so repeated
	 * calls yield the same object. In batch mode this can be null.
	 */
	@Override
	public WintabContent createContent(ArString m, String a_, IWintabConfigurationMap iwintabconfigurationmap) {
		getClient().getModels()
			.getCheckBalanceModels()
			.getModel()
			.refresh();

		return getPanel();
	}

	public void showValidation( AdvisorValidator x) {
		getPanel().setValidator(x);
	}
	
	@Override
	public void onSelection(SelectionContext paramSelectionContext) {
		getPanel().refresh();	
	}

	/**
	 * Interactively this acts once: pendingRefresh is set here and never cleared in this class.
	 * The panel refreshes only when inactive or when the model check is skipped. Batch mode always
	 * refreshes any existing panel.
	 */
	public void refresh() {
		boolean batch = AdvisorWindowFactory.isBatchMode();

		if ( ! batch) {
			if (pendingRefresh || !needsValidation()) {
				return;
			}
			pendingRefresh = true;

			if (isInactive() || getClient().getPreferences().isModelCheckSkipped()) {
				getPanel().refresh();
			}
		} else if (getPanel() != null) {
			getPanel().refresh();
		}

		// Each run installs a new wrapped CheckBalanceListener as the model's callback before
		// refreshing, so results from this refresh reach the new listener.
		checkBalanceModel().setCallback(
				CallbackWrapper.wrap( new CheckBalanceListener(this)));
		checkBalanceModel().refresh();
		
	}

	/**
	 * In batch mode no panel is created, so callers such as refresh must allow for null.
	 */
	private Flags getPanel() {
		boolean batch = isBatchMode();
		Flags panel = this.panel;

		if ( ! batch
				&& panel == null) {
			this.panel = new Flags();
		}
		panel = this.panel;
		
		return panel;
	}

	static Flags panelOf( AdvisorWindowFactory paramAdvisorWindowFactory) {
		return paramAdvisorWindowFactory.getPanel();
	}

	static CheckBalanceModel getCheckBalanceModel() {
		return checkBalanceModel();
	}

	public static void setBatchMode(boolean batchMode) {
		m_isBatchMode = batchMode;
	}

	public static boolean isBatchMode() {
		return m_isBatchMode;
	}

	public static boolean isInteractive() {
		boolean result = isBatchMode() 
				? false : true;
		return result;
	}

	/** Standard mode is the interactive one the allocation menus run in; false in batch mode. */
	public static boolean isStandardMode() {
		return isInteractive();
	}
	
	/**
	 * The initializer runs before the static block below, which then sets the flag to false again
	 * through setBatchMode.
	 */
	private static boolean m_isBatchMode = false;

	static {
		boolean batch = false;
		setBatchMode(batch);

	}
}
