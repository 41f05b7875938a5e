package calvarel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import com.ib.risknav.beta.CalculationMethod;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.risknav.AlarmCallbackException;
import calvarel.risknav.AlarmCallbackIf;
import calvarel.risknav.FrameDefinition;
import calvarel.risknav.OptionPortfolioAlarmKeyIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import jalvatra.api.RiskPositionObserverITF;

@DontObfuscate
public interface RiskNavAdapterIf
{
	String IBIS_PFS_DIR = "rnpfs";
	String MIN_COMPATIBLE_PIVOT_VERSION = "1.4.9";
	String MIN_COMPATIBLE_RISKNAV_VERSION = "1.15.0";
	String MIN_COMPATIBLE_RISKNAVOTHER_VERSION = "1.2";

	/**
	 * Feature keys for isFeatureSupported. Its default returns false, so every feature is off
	 * unless an implementation overrides it.
	 */
	String BETA_FEATURE_KEY = "beta";
    String VOLPROD_FEATURE_KEY = "volprod";
	String CUSTOM_BETA_FEATURE_KEY = "custombeta";
	String RISKNAV_FONT_FEATURE_KEY = "riskNavFont";
	String MERGE_VOL_PRODS = "mergeVolProds";
	String COMBO_WHATIF = "comboWhatif";
	String COMBO_MYPF_SINGLE = "comboMyPfSingle";
	String COMBO_MYPF_MULTIPLE = "comboMyPfMultiple";
	String MODERN_UI_RISKNAV_SIDE = "modernUI";
	String MODERN_UI_RISKNAV_SIDE_LIGHT_THEMES = "modernUILightThemes";
	String TWS_MODALDIALOG_IN_RN = "twsModalDialogsInRiskNavigator";
	String TWS_MODALDIALOG_IN_RN_WITH_CLOSE_BUTTON = "twsModalDialogsInRiskNavigatorCloseButton";
	String TPS_VOLCOORD2 = "tpsVolCoord2";
	String TWS_MODALDIALOG_IN_RN_WITH_TITLE_TEXT = "twsModalDialogsInRiskNavigatorWithTitle";
	String RISKNAV_VOLATILITY_TAB_MESSAGE = "RiskNavVolatilityTabMessage";
	String TRANSFERABLE_MARGIN_RESPONSE = "TransferableMarginResponse";


	/**
	 * Asks the {@code RiskNavAdapterIf} to create a {@link PortfolioAnalysisFrameIf PortfolioAnalysisFrame} and thus a RiskNavigator
	 * top-level frame for a specific {@link PortfolioAnalysisIf portfolio}.
	 *
	 * @param _portfolio the defining component of the RN window - it describes the sub portfolio that will be analyzed with RN
	 * @param _context an object providing additional userdefined context for the frame
	 * @param _menuExtensions {@code JMenu} entries that will be added to the frame's menubar
	 *
	 * @return the created {@code PortfolioAnalysisFrameIf} instance
	 *
	 * @see PortfolioAnalysisFrameIf
	 */
	PortfolioAnalysisFrameIf createPortfolioAnalysisFrame(PortfolioAnalysisIf _portfolio, Object _context, List<JMenu> _menuExtensions);

	/**
	 * Asks the {@code RiskNavAdapterIf} to create a {@code JPanel} representing a Trade Planning Shell
	 * for two specific {@link PortfolioAnalysisIf portfolios}.
	 *
	 * @param _pafActive the {@link PortfolioAnalysisIf portfolio} referred to as 'active' model.
	 * @param _pafWhatif the {@link PortfolioAnalysisIf portfolio} referred to as 'whatif' model.
	 *
	 * @return the created {@code JPanel}
	 */
	JPanel createTpsContentPane(PortfolioAnalysisIf _pafActive, PortfolioAnalysisIf _pafWhatif);


	RiskPositionObserverITF getRiskPositionObserver();

	/**
	 * Notifies the {@code RiskNavAdapterIf} about a change of visibility.
	 */
	void onVisibilityChanged(boolean visible);

	FrameDefinition getIndustryEditor();
	FrameDefinition getCustomBetaEditor();
	FrameDefinition getBetaScenarioEditor();

	/**
	 * Notifies the {@code RiskNavAdapterIf} about an error that occurred when orders were created through its interface.
	 *
	 * @param _contractInError the underlying product for which the order could not be created
	 * @param _errorCode the corresponding code of the error prohibited the order creation process
	 */
	void reportHedgeOrderCreationError (ContractID _contractInError, IaTraderIf.HedgeOrderErrorCode _errorCode, String _detailMessage,String _detailMessageCode);

	/**
	 * Asks the {@link RiskNavAdapterIf} if it can send valid {@code ContractRiskChangedEvent}s to {@link RiskPositionObserverITF}
	 *
	 * @return true if the {@link RiskNavAdapterIf} can be sure that the position tree was built
	 * and the events are valid
	 */
	boolean isReadyForContractRiskChangedEvents();


	/**
	 * Returns a RiskNavigator alarm callback for the given alarm key.
	 * @param _alarmKey the object that describes the current portfolio state
	 * @throws AlarmCallbackException if no callback can be provided
	 * @return the alarm callback
	 */
	AlarmCallbackIf retrieveSubmitterAlarmCallback (OptionPortfolioAlarmKeyIf _alarmKey) throws AlarmCallbackException;



	/**
	 * Resolve supported feature
	 *
	 * @param _featureID The ID of the feature
	 *
	 * @return The result of feature resolving
	 */
	default boolean isFeatureSupported(String _featureID) { return false; }


	/**
	 * Returns the path containing the ibis portfolio files associated with the adapter.
	 */
	String getAppliedIbisPfDir ();

	/**
	 * Requests {@code RiskNavAdapterIf} to update its global settings.
	 *
	 */
	void scrapeGlobalSettings ();

	/**
	 * Called when a message with a new {@code CalculationMethod} arrives.
	 */
	void onCalculationMethodMsgArrived(CalculationMethod calculationMethod, List<String> methodParams);

	/**
	 *
	 * @param _runnable a task to be executed on the RiskNavigator DB thread
	 */
	void runInDbThread (Runnable _runnable);

	/**
	 * The default only logs an error and shows nothing; an implementation that shows dialogs
	 * overrides this Icon overload.
	 */
	default void showMessageDialogInRiskNav(int messageType, String text, Icon functionIcon,
    boolean isModal, Boolean isCloseButtonEnabled, Runnable onDisplayed, Runnable onClosed,
    JFrame parentFrame, Icon alignedIcon)
  { LogWriter.Error(this, "Not implemented feature, skipped message", messageType, text); }

	/**
	 * Converts the button to its icon and delegates to the Icon overload, so overriding that
	 * overload also covers this one.
	 */
	default void showMessageDialogInRiskNav(int messageType, String text, Icon functionIcon,
    boolean isModal, Boolean isCloseButtonEnabled, Runnable onDisplayed, Runnable onClosed,
    JFrame parentFrame, JButton alignedButton)
  {
    // While a tag is set, a null button gives a null icon instead of being dereferenced.
    Icon alignedIcon =
      Directory.getTag() != null && alignedButton == null ? null : alignedButton.getIcon();

    showMessageDialogInRiskNav(messageType, text, functionIcon, isModal, isCloseButtonEnabled, onDisplayed, onClosed,
      parentFrame, alignedIcon);
  }

	/**
	 * The titled overload does not delegate to the others. It must be overridden on its own, or
	 * the message is only logged and never shown.
	 */
	default void showMessageDialogInRiskNav(int messageType, String title, String text, Icon functionIcon, boolean isModal, Boolean isCloseButtonEnabled,
			Runnable onDisplayed, Runnable onClosed, JFrame parentFrame, JButton alignedButton)
  { LogWriter.Error(this, "Not implemented feature, skipped message", messageType, text); }
}
