/*
 * Keeps the option model view's default window content and per-contract choices of strike,
 * exchange, multiplier, trading class and exercise style, and writes them into each new window's
 * content. The set methods record a choice keyed by contract id, and the matching load methods
 * copy it back into an AltaTecContent, falling back to the default content's value when nothing is
 * stored. One shared instance comes from getInstance, which runs load first, so every member is
 * created before the preference methods use it.
 */
package ia.altatec;

import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.ExchangeCacheMap;
import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.OptionExpiresSetting;

import jclient.Contract2;
import jclient.ClientContext;

import pelbetec.HotkeyMgr;

import belvalio.Settings;
import belvalio.SingleSelectionSetting;

import veldaren.filechooser.FileChooserSettings;

import jutils.MapOfStrings;

import trader.configuration.data.ConfigType;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;
import trader.option.data.LimitedCache;

/**
 * Option model view configuration.
 */
public final class AltaTecConfig extends TraderConfig {
	
	/**
	 * These three overrides give callers null, so no buttons, hotkeys or config name come from
	 * this configuration.
	 */
	@Override protected ButtonsMgr getButtonsMgr() { return null;}
	@Override public HotkeyMgr getHotkeyMgr() { return null;}
	@Override public String getConfigName() {return null;}
	@Override public boolean isSingleInstance() { return true;}

	private AltaTecContent m_defaultContent; 
	private ExchangeCacheMap m_exchangeCache;
	private MapOfStrings m_multipliers;
	private MapOfStrings m_tradingClasses;
	private MapOfStrings m_exerciseStyles;
	private FileChooserSettings m_exportSettings;
	/**
	 * Strike choices per contract id, built with a size of 50; being transient, Java serialization
	 * skips it, unlike the maps above.
	 */
	private transient LimitedCache<Integer, StrikeSetting> strikeCache = new LimitedCache<>(50);
	
	public AltaTecContent getDefaultContent() {
		return m_defaultContent;
	}

	/** @return the export file chooser settings */
	public FileChooserSettings getExportSettings() {
		return m_exportSettings;
	}

	/** The source that remakes option model windows when their content is copied: the window launcher. */
	public Object getCopyMode() {
		// The launcher is fetched from the shared ClientContext on each call, so a ClientContext
		// instance must exist.
		return ClientContext.getInstance().b3().getAltaTec();
	}

	/** Folder the last chart export went to. */
	public String getExportDirectory() {
		return m_exportSettings == null ? null : m_exportSettings.getDirectory();
	}

	/** Root, year and month choices depend on the contract, so they start unselected. */
	public void resetRootSelection(AltaTecContent content) {
		// This resets the risk setting, not a setting named root.
		content.getRiskSetting().setDefaults();
	}

	public void resetYearSelection(AltaTecContent content) {
		content.getYearSetting().setDefaults();
	}

	public void resetMonthSelection(AltaTecContent content) {
		content.getMonthSetting().setDefaults();
	}

	/** The exchange starts from the one stored for the contract. */
	public void resetExchangeSelection(AltaTecContent content) {
		loadExchangePreference(content);
	}

	/** The volatility type starts from the default content's. */
	public void resetVolatilitySelection(AltaTecContent content) {
		// Reads the default content, so load must have run first or m_defaultContent is null.
		content.getVolatilityTypeSetting().setSelected(m_defaultContent.getVolatilityTypeSetting().getSelectedValue());
	}

	public AltaTecConfig() {
		super(ConfigType.OPT_MOD_VIEW);
	}

	private static AltaTecConfig s_instance;

	/** The session's option model view configuration, loaded from its settings on first use. */
	public static synchronized AltaTecConfig getInstance() {
		// Synchronized lazy creation gives one instance per session, and load runs before the
		// instance is returned to anyone.
		if (s_instance == null) {
			s_instance = new AltaTecConfig();
			// Without a ClientContext, load still runs, with null context and null settings.
			ClientContext context = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
			s_instance.load(context, context == null ? null : context.getSettings());
		}
		return s_instance;
	}
	
	@Override public void load(ClientContext context, Settings settings) {
		// Fields are created only when missing, so a repeated load keeps values already held,
		// though initialize runs on the default content every time.
		if (m_defaultContent == null) {
			m_defaultContent = new AltaTecContent();
		}
		m_defaultContent.initialize();
		
		if (m_exchangeCache == null) {
			m_exchangeCache = new ExchangeCacheMap();
		}
		if (m_multipliers == null) {
			m_multipliers = new MapOfStrings();
		}
		if (m_tradingClasses == null) {
			m_tradingClasses = new MapOfStrings();
		}
		if (m_exerciseStyles == null) {
			m_exerciseStyles = new MapOfStrings();
		}
		if (m_exportSettings == null) {
			m_exportSettings = new FileChooserSettings();
		}
		// The fields exist by the time the superclass load runs, and the preference methods below
		// read them without null checks.
		super.load(context, settings);
	}

	public void setExpiresPreference(Contract2 contract, OptionExpiresSetting setting) {
		// The contract is only checked here; the expiry choice is not stored per contract.
		if (Contract2.isNull(contract)) {
			return;
		}
		OptionExpiresSetting defSetting = setting;
		if (defSetting == null) {
			return;
		}
		// A non-null setting overwrites the default content's expiry, which later windows receive
		// through resetToDefaults.
		defSetting = m_defaultContent.getExpiresSetting();
		defSetting.copyFrom(setting);
	}
	
	public void resetToDefaults(AltaTecContent modViewContent) {
		if (modViewContent == null) {
			return;
		}
		// Copies from the default into the window, the reverse of setExpiresPreference.
		modViewContent.getExpiresSetting().copyFrom(m_defaultContent.getExpiresSetting());
	}

	public void setStrikePreference(Contract2 contract, StrikeSetting setting) {
		if (Contract2.isNull(contract)) {
			return;
		}
		if (setting == null) {
			return;
		}
		// The cache holds its own StrikeSetting, filled by copyFrom, rather than the caller's
		// object.
		StrikeSetting cachedSetting = new StrikeSetting();
		cachedSetting.reset();
		cachedSetting.copyFrom(setting);
		// Keyed by Integer id, e.g. id 12345 gives key 12345; a later call for the same contract
		// replaces the entry.
		strikeCache.put(Integer.valueOf(contract.getId()), cachedSetting);
		
		// custom strikes are cached per contract only, never made the default
		StrikeSetting defSetting = setting;
		if (defSetting.getType() == StrikeType.CUSTOM) {
			return;
		}
		// Any non-custom strike type also becomes the default for contracts with no cached entry.
		defSetting = m_defaultContent.getStrikeSetting();
		defSetting.copyFrom(setting);
	}
	
	public void loadStrikePreference(AltaTecContent modViewContent) {
		if (modViewContent == null) {
			return;
		}
		// Default content is skipped, and any other content must hold a non-null contract, since
		// its id is read next.
		if (modViewContent.isDefault()) {
			return;
		}
		// A cached entry wins; otherwise the default content's strike setting is copied.
		StrikeSetting setting = strikeCache.get(Integer.valueOf(modViewContent.getContract().getId() ) );
		if (setting == null) {
			setting = m_defaultContent.getStrikeSetting();
		}
		modViewContent.getStrikeSetting().copyFrom(setting);
	}
	
	public void setExchangePreference(Contract2 contract, ExchangeSelectionSetting setting) {
		if (Contract2.isNull(contract)) {
			return;
		}
		if (setting == null) {
			return;
		}
		ExchangeSelectionSetting cachedSetting = new ExchangeSelectionSetting();
		cachedSetting.copyFrom(setting);
		// Exchange entries use the raw contract id as key, while the string maps below use
		// String.valueOf of the id.
		m_exchangeCache.put(contract.getId(), cachedSetting);
	}

	public void loadExchangePreference(AltaTecContent modViewContent) {
		if (modViewContent == null) {
			return;
		}
		if (modViewContent.isDefault()) {
			return;
		}
		ExchangeSelectionSetting setting = m_exchangeCache.get(modViewContent.getContract().getId());
		if (setting == null) {
			setting = m_defaultContent.getExchangeSetting();
		}
		modViewContent.getExchangeSetting().copyFrom(setting);
	}

	public String getExchangePreference(Contract2 contract) {
		if (Contract2.isNull(contract)) {
			return null;
		}
		ExchangeSelectionSetting setting = m_exchangeCache.get(contract.getId());
		if (setting == null) {
			// Null means no exchange was stored for this contract; the default content is not
			// consulted here.
			return null;
		}
		return setting.getSelectedExchange();
	}

	public void setMultiplierPreference(Contract2 optionContract, SingleSelectionSetting setting) {
		if (Contract2.isNull(optionContract)) {
			return;
		} else if (setting == null || setting.getOptions().size() <= 1 || setting.hasSelection() == false) {
			return;
		}
		
		// Keys are text ids, so id 12345 is stored under "12345".
		m_multipliers.put( String.valueOf(optionContract.getId()), setting.getSelectedValue() );
		LogWriter.Debug(this, "updated multiplier preference", optionContract.getId(), setting.getSelectedValue(), m_multipliers);
	}

	public void loadMultiplierPreference(AltaTecContent optionContent) {
		if (optionContent == null) {
			return;
		}
		if (optionContent.isDefault()) {
			return;
		}
		// The lookup builds the key the same way as setMultiplierPreference, so the two must stay
		// in step.
		String savedVal = m_multipliers.get( String.valueOf(optionContent.getContract().getId() ) );
		if (savedVal == null) {
			savedVal = m_defaultContent.getMultiplierSetting().getSelectedValue();
			LogWriter.Debug(this, "apply default multiplier", optionContent.getContract().getId(), savedVal, m_multipliers);
		} else {
			LogWriter.Debug(this, "apply multiplier from cache", optionContent.getContract().getId(), savedVal, m_multipliers);
		}
		// The default's selected value may itself be null when nothing was saved and the default
		// has no selection.
		optionContent.getMultiplierSetting().setSelectedValue(savedVal);
	}

	public void setTradingClassPreference(Contract2 optionContract, SingleSelectionSetting setting) {
		if (Contract2.isNull(optionContract)) {
			return;
		} else if (setting == null || setting.getOptions().size() <= 1 || setting.hasSelection() == false) {
			return;
		}

		m_tradingClasses.put( String.valueOf( optionContract.getId() ), setting.getSelectedValue() );
		LogWriter.Debug(this, "updated trading class preference", optionContract.getId(), setting.getSelectedValue(), m_tradingClasses);
	}

	public void setExerciseStylePreference(Contract2 optionContract, SingleSelectionSetting setting) {
		if (Contract2.isNull(optionContract)) {
			return;
		} else if (setting == null || setting.getOptions().size() <= 1 || setting.hasSelection() == false) {
			return;
		}

		// A later call for the same contract replaces the stored style.
		m_exerciseStyles.put( String.valueOf( optionContract.getId() ), setting.getSelectedValue() );
		LogWriter.Debug(this, "updated exercise style preference", optionContract.getId(), setting.getSelectedValue(), m_exerciseStyles);
	}

	public void loadTradingClassPreference(AltaTecContent optionContent) {
		if (optionContent == null) {
			return;
		}
		if (optionContent.isDefault()) {
			return;
		}
		// Fallback to the default content's trading class when no entry exists for this id.
		String savedVal = m_tradingClasses.get( String.valueOf(optionContent.getContract().getId() ) );
		if (savedVal == null) {
			savedVal = m_defaultContent.getTradingClassSetting().getSelectedValue();
			LogWriter.Debug(this, "apply default trading class", optionContent.getContract().getId(), savedVal, m_tradingClasses);
		} else {
			LogWriter.Debug(this, "apply trading class from cache", optionContent.getContract().getId(), savedVal, m_tradingClasses);
		}
		optionContent.getTradingClassSetting().setSelectedValue(savedVal);
	}

	public void loadExerciseStylePreference(AltaTecContent optionContent) {
		if (optionContent == null) {
			return;
		}
		if (optionContent.isDefault()) {
			return;
		}
		// Read under the same text key that setExerciseStylePreference writes.
		String savedVal = m_exerciseStyles.get( String.valueOf(optionContent.getContract().getId() ) );
		if (savedVal == null) {
			savedVal = m_defaultContent.getExerciseStyleSetting().getSelectedValue();
			LogWriter.Debug(this, "apply default exercise style", optionContent.getContract().getId(), savedVal, m_exerciseStyles);
		} else {
			LogWriter.Debug(this, "apply exercise style from cache", optionContent.getContract().getId(), savedVal, m_exerciseStyles);
		}
		optionContent.getExerciseStyleSetting().setSelectedValue(savedVal);
	}
}
