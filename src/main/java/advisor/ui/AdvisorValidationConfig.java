/*
 * A configuration of type ADVISOR_VALIDATION holding two startup flags: one for checking profiles
 * and groups, and one for validating portfolio models. afterLoad fills in the model flag from
 * preferences when needed. Then, unless the session is interactive and restricted, it queues a
 * StartupCheckTask. The static startProfileCheck and startModelCheck hooks let same-package
 * classes defer checkProfiles and checkModel through CollectionUtils.runLater. The configuration
 * has no name, hotkey manager or buttons manager and is not editable.
 */
package advisor.ui;

import pelbetec.HotkeyMgr;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.model.IdealModelsBootstrapChecker;

import trader.configuration.data.ConfigType;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

import twslaunch.jutils.CollectionUtils;

public class AdvisorValidationConfig extends TraderConfig {

	private static final Logger LOG = LogManager.getLogger(AdvisorValidationConfig.class);

	private boolean m_checkProfileAndGroupAtStartup = true;
	/**
	 * Boxed so that null means "not set yet", which afterLoad tests. isCheckModelAtStartup and
	 * checkModel unbox it, so they need a non-null value first.
	 */
	private Boolean m_checkModelAtStartup;

	/**
	 * Sets whether check model at startup
	 * 
	 * @param check whether to check the model at startup
	 */
	@Override
	public void setCheckModelAtStartup(boolean check) {
		m_checkModelAtStartup = check;
	}

	/**
	 * Sets whether check group and profile exist at startup.
	 * 
	 * @param check to set whether at startup
	 */
	public void setCheckProfileAndGroupAtStartup(boolean check) {
		m_checkProfileAndGroupAtStartup = check;
	}

	public boolean isCheckModelAtStartup() {
		return m_checkModelAtStartup;
	}

	@Override
	public boolean isCheckProfileAndGroupAtStartup() {
		return m_checkProfileAndGroupAtStartup;
	}

	@Override
	public String getConfigName() {
		return null;
	}

	@Override
	protected HotkeyMgr createHotkeyMgr() {
		return null;
	}

	@Override
	protected ButtonsMgr createButtonsMgr() {
		return null;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	public AdvisorValidationConfig() {
		super(ConfigType.ADVISOR_VALIDATION);
	}

	@Override
	public void afterLoad() {
		super.afterLoad();

		// Interactively, an already-set value is kept. Otherwise the value comes from
		// isModelCheckSkipped: interactive sessions check unless the preference says skip, and
		// batch mode uses the preference value directly.
		if (AdvisorWindowFactory.isInteractive()
				&& this.m_checkModelAtStartup != null) {
			// do nothing, only adjust if settings are null
		} else {
			boolean refresh = getClientContext().getPreferences().isModelCheckSkipped();
			this.m_checkModelAtStartup = AdvisorWindowFactory.isInteractive()
					? !refresh : refresh;
		}

		// Interactive restricted sessions return before the startup task is queued.
		if (AdvisorWindowFactory.isInteractive()
				&& getClientContext().isRestricted()) {
			return;
		}

		// these need to be done later
		getClientContext().getStartupTasks().add(new StartupCheckTask(this));
	}

	/**
	 * Both scheduling methods hand their check to CollectionUtils.runLater instead of running it
	 * in the caller.
	 */
	private void scheduleProfileCheck() {
		CollectionUtils.runLater(this::checkProfiles);
	}

	private void scheduleModelCheck() {
		CollectionUtils.runLater(this::checkModel);
	}

	private void checkModel() {
		if (this.m_checkModelAtStartup) {
			getClientContext().getModels()
					.getPortfolioModels().validate();
		}
	}

	private void checkProfiles() {
		new IdealModelsBootstrapChecker().checkForBootstrap(new BootstrapStatusHandler(this));
	}

	/**
	 * Static package hooks give other advisor.ui classes a way to start the deferred checks
	 * without access to the private methods.
	 */
	static void startProfileCheck(AdvisorValidationConfig config) {
		config.scheduleProfileCheck();
	}

	static Logger getLogger() {
		return LOG;
	}

	static void startModelCheck(AdvisorValidationConfig config) {
		config.scheduleModelCheck();
	}
}
