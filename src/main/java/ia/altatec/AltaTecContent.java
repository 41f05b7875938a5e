/*
 * Holds the settings of an option chart view: display flags, strike mode, tooltip and color modes,
 * the quote contract, and selection settings for strikes, exchange, multiplier, trading class,
 * exercise style, volatility type and price choices. The sub-setting getters create their object
 * on first access, most of them calling setDefaults, so callers get a usable object even when none
 * was stored. copyFrom and loadFromConfig bring settings in from another content or from a
 * config's default content. setDefaults resets the sub-settings and ends with syncVolTypes.
 * syncVolTypes and syncDatesFromVolTypes carry the selected volatility price choices into the date
 * selection and back.
 */
package ia.altatec;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Enums;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.data.Tuple3;

import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.ExchangeSelectionSetting;
import feature.volatilitylab.base.OptionExpiresSetting;
import feature.volatilitylab.base.VolatilityTypeSelectionSetting;

import ia.gui.futurecontractselector.FutureCustomPanelSeletionSettings;
import altatec.chart.ExportOption;
import ia.opttermstruct.Constraints;
import ia.termstruct.DateSelectionContent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jclient.Contract2;

import jfix.OptionExerciseStyle;

import belvalio.ArEnumCollection;
import belvalio.ContentCopySettings;
import belvalio.SingleSelectionSetting;

import jutils.ArString;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

public class AltaTecContent extends DateSelectionContent<AltaTecContent> implements ia.altatec.view.UnderlyingListView {

    /**
     * Selected only when setDefaults creates a new VolPriceChoiceSelection, not when it resets one
     * that already exists.
     */
    private static final Set<VolPriceChoice> DEFAULT_VOL_CHOICES = EnumSet.of( VolPriceChoice.MODEL );

    /**
     * Encodes the strike mode together with the next flag; only getStrikeMode and setStrikeMode
     * read or write the pair, and copyFrom goes through them.
     */
    private boolean m_relativeStrikes;
    private boolean m_relativeStrikesToCurrentUnderlying = false;

    private boolean m_sharedStrikeAxis = true;
    private boolean m_showLegend = true;
    private boolean m_showTooltip = true;
    private boolean m_showCrosshair = false;
    private boolean m_showDataOnAxis = false;
    private boolean m_highlightStrikePoints = false;
    private boolean m_highlightCurves = false;
    private boolean m_filled;
    private boolean m_normalized;
    private ColorSetting m_baseColor;
    /**
     * Marked transient and built by getContractInfoModel on first use, so read it only through
     * that method.
     */
    private transient ContractInfoModel contractInfoModel;
    private boolean m_connectForwardPriceWithCurves = false;
    private boolean m_connectATMIVWithCurves = false;
    private ToolTipMode m_toolTipMode;
    private ColorMode m_colorMode;
    private VolPriceChoiceSelection m_volTypes;

    private boolean m_showHistoricalMidpointIv = false;
    private boolean m_enabledHistoricalMidpointIv = true;

    private boolean m_dashHistorical = true;

    private boolean m_showCalls = true;
    private boolean m_showPuts = true;
    private boolean m_showHistorical = true;
    private boolean m_showAtTheMoney = true;

    /**
     * Built by getExportOptions over the string list m_exportOptions, which is the field that is
     * not transient; it is rebuilt whenever it is null.
     */
    private transient ArEnumCollection<altatec.chart.ExportOption> exportOptionSet;
    private ArString m_exportOptions;

    private ImportedFitContent m_imports;

    /**
     * Still created and reset by setDefaults and written by setExpiryDates, though marked
     * deprecated.
     */
    @Deprecated
    private OptionExpiresSetting m_expiries;

    private StrikeSetting m_strikes;
    private ExchangeSelectionSetting m_exchangeSelection;
    private SingleSelectionSetting m_multiplier;
    private SingleSelectionSetting m_tradingClass;
    private SingleSelectionSetting m_exerciseStyle;

    private VolatilityTypeSelectionSetting m_volatilityType;

    private OptionChainKeysConfig m_optionChainKeysConfig;

    private FutureCustomPanelSeletionSettings m_futureSelectionSettings;

    private SingleSelectionSetting m_rootSelection;
    private SingleSelectionSetting m_yearSelection;
    private SingleSelectionSetting m_monthSelection;
    private boolean m_publishTermStruct = true;
    private boolean m_followTermStruct = true;
    private feature.volatilitylab.base.CustomDaysContent m_customDays;

    public AltaTecContent() {
        m_toolTipMode = ToolTipMode.COMPACT;
        m_colorMode = ColorMode.AUTOMATIC;
    }

    /**
     * Reads false while PromoAction is active even if true is stored; because copyFrom copies
     * through this getter, a copy made at that time stores false.
     */
    @Override
    public boolean isConnectForwardPriceWithCurves() {
        // the stored setting only counts while PromoAction is not active
        return m_connectForwardPriceWithCurves && !PromoAction.isActive();
    }

    /**
     * Same rule as the forward price flag: copyFrom stores false here while PromoAction is active.
     */
    public boolean isConnectAtmIvWithCurves() {
        // the stored setting only counts while PromoAction is not active
        return m_connectATMIVWithCurves && !PromoAction.isActive();
    }

    public boolean isSharedStrikeAxis() {
        return m_sharedStrikeAxis;
    }

    public boolean isShowLegend() {
        return m_showLegend;
    }

    public boolean isShowTooltip() {
        return m_showTooltip;
    }

    public boolean isShowCrosshair() {
        return m_showCrosshair;
    }

    public boolean isShowDataOnAxis() {
        return m_showDataOnAxis;
    }

    public boolean isHighlightStrikePoints() {
        return m_highlightStrikePoints;
    }

    public boolean isHighlightCurves() {
        return m_highlightCurves;
    }

    /** Same as isHighlightCurves. */
    public boolean isHighlighted() {
        return m_highlightCurves;
    }

    /** Whether the area under the curves is filled. */
    public boolean isFilled() {
        return m_filled;
    }

    public void setFilled(boolean filled) {
        m_filled = filled;
    }

    /** Derived from the selection when shown, so it is not stored with the settings. */
    private transient boolean m_combinedDisplay;

    /**
     * Whether the curves of the selected expiries are shown together: there is an expiry besides
     * today, and the strike axis is not shared or only one strike is selected.
     */
    public boolean isCombinedDisplay() {
        return m_combinedDisplay;
    }

    public void setCombinedDisplay(boolean combinedDisplay) {
        m_combinedDisplay = combinedDisplay;
    }

    /** Whether the curves are shown normalized to their at-the-money volatility. */
    public boolean isNormalized() {
        return m_normalized;
    }

    public void setNormalized(boolean normalized) {
        m_normalized = normalized;
    }

    /** The color series are shaded from in single color mode; made on first access. */
    public ColorSetting baseColor() {
        // Defaults to blue when no color has been set or restored.
        if (m_baseColor == null) {
            m_baseColor = new ColorSetting(java.awt.Color.BLUE);
        }
        return m_baseColor;
    }

    /** The host the content is attached to; null while it is attached to none. */
    public AltaTecHost getOwner() {
        return getWindow() instanceof AltaTecHost ? (AltaTecHost) getWindow() : null;
    }

    /** The contract information of the underlying shown; made on first use, not stored. */
    public ContractInfoModel getContractInfoModel() {
        ContractInfoModel m = contractInfoModel;
        if (m == null) {
            contractInfoModel = m = new ContractInfoModel();
        }
        return m;
    }

    /** The chart series selection of the view: its option chain keys. */
    public OptionChainKeysConfig getChartSettings() {
        return getOptionChainKeysConfig();
    }

    private app.gui.RightSelectionSetting m_rightSetting;
    private app.gui.ContractSelectionSetting m_contractSetting;
    private app.gui.DateSelectionSetting m_dateSetting;

    /**
     * Marked transient and starts empty; setUnderlyings replaces the whole list rather than
     * editing it.
     */
    private transient java.util.List<Contract2> underlyings = new java.util.ArrayList<>();

    /**
     * Takes the underlyings the view resolved; their local symbols become the choices of the
     * contract selector.
     */
    @Override
    public void setUnderlyings(java.util.Collection<Contract2> list) {
        // The list is copied, so later changes to the caller's collection do not reach the view.
        // Choices keep the same order and keep duplicates: contracts with local symbols A, B, A
        // give choices A, B, A. getContractSetting creates the setting if needed, so the choices
        // always have a target.
        underlyings = new java.util.ArrayList<>(list);
        java.util.List<String> choices = new java.util.ArrayList<>();
        for (Contract2 c : underlyings) {
            choices.add(c.getLocalSymbol());
        }
        getContractSetting().setChoices(choices);
    }

    @Override
    public java.util.Collection<Contract2> getUnderlyings() {
        // Callers get a read-only view; a null list reads as an empty one.
        return underlyings == null ? java.util.Collections.emptyList() : java.util.Collections.unmodifiableList(underlyings);
    }

    /** Which rights the view shows; made on first access. */
    public app.gui.RightSelectionSetting getRightSetting() {
        // These app.gui selection settings are created plainly on first access, without
        // setDefaults.
        if (m_rightSetting == null) {
            m_rightSetting = new app.gui.RightSelectionSetting();
        }
        return m_rightSetting;
    }

    /** Which contract of the family the view shows; made on first access. */
    public app.gui.ContractSelectionSetting getContractSetting() {
        if (m_contractSetting == null) {
            m_contractSetting = new app.gui.ContractSelectionSetting();
        }
        return m_contractSetting;
    }

    /** Which expiry the view shows; made on first access. */
    public app.gui.DateSelectionSetting getDateSetting() {
        if (m_dateSetting == null) {
            m_dateSetting = new app.gui.DateSelectionSetting();
        }
        return m_dateSetting;
    }

    /** The strike setting whose choices the option chain fills. */
    public StrikeSetting getValueSetting() {
        return getStrikeSetting();
    }

    /** The days the view compares: its date selection. */
    public DateSelection getCustomDaySetting() {
        return getDateSelection();
    }

    /** The dates the view compares, from its date selection. */
    public java.util.List<CustomDate> getDates() {
        return getDateSelection().getDates();
    }

    /** The strike setting imported fits are filtered with. */
    public StrikeSetting getFitStore() {
        return getStrikeSetting();
    }

    public ToolTipMode getToolTipMode() {
        return m_toolTipMode;
    }

    public ColorMode getColorMode() {
        return m_colorMode;
    }

    public boolean isDashHistorical() {
        return m_dashHistorical;
    }

    public boolean isShowHistoricalMidpointIv() {
        return m_showHistoricalMidpointIv;
    }

    public boolean isEnabledHistoricalMidpointIv() {
        return m_enabledHistoricalMidpointIv;
    }

    public void setConnectForwardPriceWithCurves(boolean connectForwardPriceWithCurves) {
        m_connectForwardPriceWithCurves = connectForwardPriceWithCurves;
    }

    public void setConnectAtmIvWithCurves(boolean connectATMIVWithCurves) {
        m_connectATMIVWithCurves = connectATMIVWithCurves;
    }

    public void setSharedStrikeAxis(boolean b) {
        m_sharedStrikeAxis = b;
    }

    public void setShowLegend(boolean b) {
        m_showLegend = b;
    }

    public void setShowTooltip( boolean b ) {
        m_showTooltip = b;
    }

    public void setShowCrosshair(boolean b) {
        m_showCrosshair = b;
    }

    public void setShowDataOnAxis(boolean b) {
        m_showDataOnAxis = b;
    }

    public void setHighlightStrikePoints(boolean b) {
        m_highlightStrikePoints = b;
    }

    public void setHighlightCurves(boolean b) {
        m_highlightCurves = b;
    }

    public void setToolTipMode(ToolTipMode m) {
        m_toolTipMode = m;
    }

    public void setColorMode(ColorMode c) {
        m_colorMode = c;
    }

    public void setDashHistorical(boolean d) {
        m_dashHistorical = d;
    }

    /** Whether the chart draws the call curves. */
    public boolean isShowCalls() {
        return m_showCalls;
    }

    public void setShowCalls(boolean b) {
        m_showCalls = b;
    }

    /** Whether the chart draws the put curves. */
    public boolean isShowPuts() {
        return m_showPuts;
    }

    public void setShowPuts(boolean b) {
        m_showPuts = b;
    }

    /** Whether the chart draws the historical curves. */
    public boolean isShowHistorical() {
        return m_showHistorical;
    }

    public void setShowHistorical(boolean b) {
        m_showHistorical = b;
    }

    /** Whether the chart marks the at-the-money strike. */
    public boolean isShowAtTheMoney() {
        return m_showAtTheMoney;
    }

    public void setShowAtTheMoney(boolean b) {
        m_showAtTheMoney = b;
    }

    public void setShowHistoricalMidpointIv( boolean b ) {
        m_showHistoricalMidpointIv = b;
    }

    public void setEnabledHistoricalMidpointIv(boolean enabled) {
        m_enabledHistoricalMidpointIv = enabled;
    }

    public Constants.StrikeMode getStrikeMode() {
        // Example: relative strikes on with the underlying flag off gives RELATIVE_TO_FORWARD;
        // with relative strikes off, the second flag is ignored and the mode is ABSOLUTE.
        return m_relativeStrikes
            ? (m_relativeStrikesToCurrentUnderlying ? Constants.StrikeMode.RELATIVE_TO_UNDERLYING : Constants.StrikeMode.RELATIVE_TO_FORWARD)
            : Constants.StrikeMode.ABSOLUTE;
    }

    /** How strike values are shown on the chart's axis: the strike mode. */
    public Constants.StrikeMode getValueFormat() {
        return getStrikeMode();
    }

    /** Whether price marks are drawn at the price itself; with data shown on the axis they sit at the axis. */
    public boolean showAtPrice() {
        return !isShowDataOnAxis();
    }

    /** Whether volatility marks are drawn at the volatility itself; with data shown on the axis they sit at the axis. */
    public boolean showAtVolatility() {
        return !isShowDataOnAxis();
    }

    public void setStrikeMode(Constants.StrikeMode m) {
        // ABSOLUTE and any unlisted mode only clear m_relativeStrikes and leave the second flag as
        // it was, which getStrikeMode then ignores. A null mode throws NullPointerException at the
        // switch.
        switch( m) {
            case ABSOLUTE:
            default:
                m_relativeStrikes = false;

                break;

            case RELATIVE_TO_UNDERLYING:
                m_relativeStrikes = true;
                m_relativeStrikesToCurrentUnderlying = true;

                break;
                
			case RELATIVE_TO_FORWARD:
                m_relativeStrikes = true;
                m_relativeStrikesToCurrentUnderlying = false;

                break;
        }
    }

    public OptionChainKeysConfig getOptionChainKeysConfig() {
        // Created on first access and given its defaults right away; the same pattern serves the
        // future, expiry, strike, exchange, root, year, month and vol-type settings below.
        OptionChainKeysConfig cfg = m_optionChainKeysConfig;
        if( cfg == null ) {
            m_optionChainKeysConfig = cfg = new OptionChainKeysConfig();
            cfg.setDefaults();
        }

        return cfg;
    }

    public FutureCustomPanelSeletionSettings getFutureSelectionSettings() {
        FutureCustomPanelSeletionSettings fssSettings = m_futureSelectionSettings;
        if( fssSettings == null ) {
            m_futureSelectionSettings = fssSettings = new FutureCustomPanelSeletionSettings();
            fssSettings.setDefaults();
        }

        return fssSettings;
    }

    @Deprecated
    public OptionExpiresSetting getExpiries() {
        OptionExpiresSetting obj = m_expiries;
        if( obj == null ) {
            m_expiries = obj = new OptionExpiresSetting();
            obj.setDefaults();
        }

        return obj;
    }

    @Override
    public void setExpiryDates( String dateString ) {
        // The expiry string goes into the deprecated expiries setting, which is first created with
        // defaults if needed.
        getExpiries().setValue( dateString );
    }

    /** Same config as getOptionChainKeysConfig(). */
    public OptionChainKeysConfig getKeysConfig() {
        return getOptionChainKeysConfig();
    }

    /** Same setting as getExchangeSelection(). */
    public ExchangeSelectionSetting getExchangeSetting() {
        return getExchangeSelection();
    }

    /** Same setting as getVolatilityType(). */
    public VolatilityTypeSelectionSetting getVolatilityTypeSetting() {
        return getVolatilityType();
    }

    /** The root (underlying) selection, created with defaults on first use. */
    public SingleSelectionSetting getRiskSetting() {
        if( m_rootSelection == null ) {
            m_rootSelection = new SingleSelectionSetting();
            m_rootSelection.setDefaults();
        }
        return m_rootSelection;
    }

    /** The expiry year selection, created with defaults on first use. */
    public SingleSelectionSetting getYearSetting() {
        if( m_yearSelection == null ) {
            m_yearSelection = new SingleSelectionSetting();
            m_yearSelection.setDefaults();
        }
        return m_yearSelection;
    }

    /** The expiry month selection, created with defaults on first use. */
    public SingleSelectionSetting getMonthSetting() {
        if( m_monthSelection == null ) {
            m_monthSelection = new SingleSelectionSetting();
            m_monthSelection.setDefaults();
        }
        return m_monthSelection;
    }

    /** Same settings as getFutureSelectionSettings(). */
    public FutureCustomPanelSeletionSettings getFutureSettings() {
        return getFutureSelectionSettings();
    }

    /** Same fits as getImports(), keyed by fit name. */
    public ImportedFitContent getImportedFits() {
        return getImports();
    }

    /** True when this view tells linked term-structure windows of its day selection. */
    public boolean publishesTermStruct() {
        return m_publishTermStruct;
    }

    public void setPublishesTermStruct(boolean publish) {
        m_publishTermStruct = publish;
    }

    /** True when this view takes the day selection of linked term-structure windows. */
    public boolean followsTermStruct() {
        return m_followTermStruct;
    }

    public void setFollowsTermStruct(boolean follow) {
        m_followTermStruct = follow;
    }

    /** The custom days the term structure days menu offers; made on first use. */
    public feature.volatilitylab.base.CustomDaysContent getCustomDays() {
        if (m_customDays == null) {
            m_customDays = new feature.volatilitylab.base.CustomDaysContent();
            m_customDays.fillDefaultDays();
        }
        return m_customDays;
    }

    public void setCustomDays(feature.volatilitylab.base.CustomDaysContent customDays) {
        m_customDays = customDays;
    }

    /** Whether day selections of linked term structure windows reach this view. */
    public boolean isTermStructEnabled() {
        return m_followTermStruct;
    }

    /** Same setting as getMultiplier(). */
    public SingleSelectionSetting getMultiplierSetting() {
        return getMultiplier();
    }

    /** Same setting as getTradingClass(). */
    public SingleSelectionSetting getTradingClassSetting() {
        return getTradingClass();
    }

    /** Same setting as getExerciseStyle(). */
    public SingleSelectionSetting getExerciseStyleSetting() {
        return getExerciseStyle();
    }

    /** Same setting as getExpiries(). */
    public OptionExpiresSetting getExpiresSetting() {
        return getExpiries();
    }

    /** Same setting as getStrikes(), created with defaults on first use. */
    public StrikeSetting getStrikeSetting() {
        return getStrikes();
    }

    public StrikeSetting getStrikes() {
        StrikeSetting obj = m_strikes;
        if( obj == null ) {
            m_strikes = obj = new StrikeSetting();
            obj.setDefaults();
        }

        return obj;
    }

    public ExchangeSelectionSetting getExchangeSelection() {
        ExchangeSelectionSetting obj = m_exchangeSelection;
        if( obj == null ) {
            m_exchangeSelection = obj = new ExchangeSelectionSetting();
            obj.setDefaults();
        }

        return obj;
    }

    public SingleSelectionSetting getMultiplier() {
        // Unlike the strike and exchange settings, this one and the trading class, exercise style
        // and volatility type settings below are created without setDefaults.
        SingleSelectionSetting obj = m_multiplier;
        if( obj == null )
            m_multiplier = obj = new SingleSelectionSetting();

        return obj;
    }

    public SingleSelectionSetting getTradingClass() {
        SingleSelectionSetting obj = m_tradingClass;
        if( obj == null )
            m_tradingClass = obj = new SingleSelectionSetting();

        return obj;
    }

    public SingleSelectionSetting getExerciseStyle() {
        SingleSelectionSetting obj = m_exerciseStyle;
        if( obj == null )
            m_exerciseStyle = obj = new SingleSelectionSetting();

        return obj;
    }

    public VolatilityTypeSelectionSetting getVolatilityType() {
        VolatilityTypeSelectionSetting obj = m_volatilityType;
        if( obj == null )
            m_volatilityType = obj = new VolatilityTypeSelectionSetting();

        return obj;
    }

    public Tuple3<String, String, OptionExerciseStyle> getSelectionTuple() {
        // Example: multiplier 100, trading class X and exercise style * give (100, X, null). A
        // null style also gives null, and any other text must be an OptionExerciseStyle constant
        // name or valueOf throws IllegalArgumentException.
        String s = getExerciseStyle().getSelectedValue();

        // "*" stands for any exercise style
        return new Tuple3<String, String, OptionExerciseStyle>( getMultiplier().getSelectedValue(), getTradingClass().getSelectedValue(), s == null || "*".equals( s ) ? null : OptionExerciseStyle.valueOf( s ) );
    }

    public Set<ExportOption> getExportOptions() {
        // Both fields can start null; the string list is created first because the enum view is
        // built over it.
        if( m_exportOptions == null ) m_exportOptions = new ArString();
        if( exportOptionSet == null ) {
            exportOptionSet = new ArEnumCollection<ExportOption>( m_exportOptions, ExportOption.class );
        }
        return Enums.copyOf( exportOptionSet , ExportOption.class );
    }

    public void setExportOptions(Set<ExportOption> arrayList) {
        if( arrayList == null ) return;
        // Null input is ignored and an equal set ends the call early. Calling getExportOptions
        // here also makes sure exportOptionSet exists before it is cleared and refilled.
        if( Objects.equals( arrayList, getExportOptions() ) ) return;
        exportOptionSet.clear();
        exportOptionSet.addAll(arrayList);
    }


    @Override
    protected boolean validateDates(List<CustomDate> dates) {
        // Dates are checked by ia.opttermstruct.Constraints, not by the model Constraints that
        // setQuoteContract uses.
        return Constraints.validate( dates );
    }

    public Contract2 getContract() {
        // Only the first quote element counts; with no elements the result is Contract2.EMPTY
        // rather than null.
        return isEmpty()
            ? Contract2.EMPTY
            : getQuoteElements().get(0).getContract();
    }

    public ContractID getContractId() {
        Contract2 contract = getContract();
        // For a placeholder contract the id comes from the first quote element's conid instead of
        // the contract's own.
        return ContractID.create(!Contract2.isPlaceholder( contract )
            ? contract.getConid()
            : getQuoteElements().get(0).getConid()
        );
    }

    /** The volatility price choices selected for the chart. */
    public Set<VolPriceChoice> getVolPriceChoice() {
        return getVolTypes().getSelected();
    }

    public VolPriceChoiceSelection getVolTypes() {
        VolPriceChoiceSelection obj = m_volTypes;
        if( obj == null ) {
            m_volTypes = obj = new VolPriceChoiceSelection();
            m_volTypes.setDefaults();
        }

        return obj;
    }

    public ImportedFitContent getImports() {
        ImportedFitContent obj = m_imports;
        if( obj == null )
            m_imports = obj = new ImportedFitContent();

        return obj;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        // Requires the content to be attached to an AltaTecHost: getOwner returns null otherwise,
        // and this call then throws NullPointerException.
        return ContentCopySettings.of( getOwner().getSettings().getCopyMode() );
    }

    @Override
    public void setDefaults() {
        // Each sub-setting here is created if missing and then reset. The tooltip mode, the
        // display flags and the multiplier, trading class, exercise style, volatility type and
        // imports settings are not touched.
        if( m_optionChainKeysConfig == null )
            m_optionChainKeysConfig = new OptionChainKeysConfig();
        m_optionChainKeysConfig.setDefaults();

        if( m_futureSelectionSettings == null )
            m_futureSelectionSettings = new FutureCustomPanelSeletionSettings();
        m_futureSelectionSettings.setDefaults();

        if( m_expiries == null )
            m_expiries = new OptionExpiresSetting();
        m_expiries.setDefaults();

        // the default vol choices are only selected on a newly created selection
        if( m_volTypes == null ) {
            m_volTypes = new VolPriceChoiceSelection();
            m_volTypes.setDefaults();
            m_volTypes.setSelected(DEFAULT_VOL_CHOICES);
        } else {
            m_volTypes.setDefaults();
        }

        if( m_strikes == null )
            m_strikes = new StrikeSetting();
        m_strikes.setDefaults();

        if( m_exchangeSelection == null )
            m_exchangeSelection = new ExchangeSelectionSetting();
        m_exchangeSelection.setDefaults();

        // The color mode is only filled in when missing; a mode already set is kept.
        if( m_colorMode == null ) {
            m_colorMode = ColorMode.AUTOMATIC;
        }

        // syncVolTypes runs last, so it works on the date selection as the superclass reset left
        // it and on the vol choices set above.
        super.setDefaults();
        syncVolTypes();
    }

    public boolean containsContract(Contract2 c) {
        ArQuoteElements elements = getQuoteElements();
        // False for an invalid contract or a null element list; otherwise membership is tested
        // with the QuoteElement built for the contract.
        return !Contract2.isInvalid(c) && elements != null && elements.contains( QuoteElement.of(c) );
    }

    public boolean setQuoteContract( Contract2 c ) {
        ArQuoteElements q = ia.altatec.model.Constraints.createQuoteElement(c);

        // Returns true only when the built elements differ from the current ones, so setting the
        // same contract again writes nothing.
        if( !Objects.equals( q, getQuoteElements() ) ) {
            setQuoteElements( q );
            return true;
        }
        return false;
    }

    @Override
    public void copyAppearance( ia.altatec.AltaTecContent content ) {
        // The superclass copies its share of the appearance first; this adds the color mode and
        // the historical dash style.
        super.copyAppearance( content );
        setColorMode( content.getColorMode() );
        setDashHistorical( content.isDashHistorical() );
    }

    public ia.altatec.AltaTecContent loadFromConfig( ia.altatec.AltaTecConfig config ) {
        // The default content is copied first, then config.resetToDefaults is applied and the
        // saved strike, exchange, multiplier, trading class and exercise style preferences are
        // loaded on top.
        copyFrom( config.getDefaultContent() );

        config.resetToDefaults( this );

        config.loadStrikePreference( this );
        config.loadExchangePreference( this );
        config.loadMultiplierPreference( this );
        config.loadTradingClassPreference( this );
        config.loadExerciseStylePreference( this );

        // Copied again after the loads, so these two end up equal to the default content's,
        // whatever the earlier steps left in them. The fields are read directly rather than
        // through getters, so nothing is created on the default content. Returns this for
        // chaining.
        getOptionChainKeysConfig().copyFrom( config.getDefaultContent().m_optionChainKeysConfig );
        getFutureSelectionSettings().copyFrom( config.getDefaultContent().m_futureSelectionSettings );

        return this;
    }

    public void copyFrom( ia.altatec.AltaTecContent content ) {
        /* view params other than those done by super */
        setStrikeMode( content.getStrikeMode());
        setSharedStrikeAxis(content.isSharedStrikeAxis());
        setShowLegend(content.isShowLegend());
        setShowTooltip(content.isShowTooltip());
        setToolTipMode(content.getToolTipMode());
        setShowCrosshair(content.isShowCrosshair());
        setShowDataOnAxis( content.isShowDataOnAxis());
        setHighlightStrikePoints(content.isHighlightStrikePoints());
        setHighlightCurves(content.isHighlightCurves());
        getVolTypes().copyFrom(content.getVolTypes());
        setConnectForwardPriceWithCurves(content.isConnectForwardPriceWithCurves());
        setConnectAtmIvWithCurves(content.isConnectAtmIvWithCurves());
        setShowHistoricalMidpointIv(content.isShowHistoricalMidpointIv());
        setEnabledHistoricalMidpointIv(content.isEnabledHistoricalMidpointIv());
        setShowCalls(content.isShowCalls());
        setShowPuts(content.isShowPuts());
        setShowHistorical(content.isShowHistorical());
        setShowAtTheMoney(content.isShowAtTheMoney());
        // The source's field is read directly so that a source without custom days is not given
        // defaults; this content then keeps its own.
        if (content.m_customDays != null) {
            getCustomDays().updateFrom(content.m_customDays);
        }

        getOptionChainKeysConfig().copyFrom( content.getOptionChainKeysConfig());
        getFutureSelectionSettings().copyFrom( content.getFutureSelectionSettings());

        // The superclass settings are copied last, after every view setting above.
        super.copySettings(content);
    }

    public boolean syncVolTypes() {
        // Example: dates {D1, R} with R in BOTH_REAL_TIME_DATES, and selected choices mapping to
        // {M}, give volChoices {D1} and a union {M, D1}. That differs from {D1, R}, so the
        // selection is rewritten. Real-time dates stay only while a selected choice maps to them,
        // and dates are written only on change.
        Set<CustomDate> expiryDates = Sets.newHashSet( getDateSelection().getDates() );
        Set<CustomDate> volChoices = Sets.difference( expiryDates, VolPriceChoice.BOTH_REAL_TIME_DATES );

        VolPriceChoiceSelection volSelection = getVolTypes();
        Set<CustomDate> newVolChoices = VolPriceChoice.toDates( volSelection.getSelected() );

        Set<CustomDate> dates = Sets.union( newVolChoices, volChoices );

        boolean changed = !expiryDates.equals( dates );

        // The TreeSet sorts the dates by their natural order and drops duplicates before they are
        // written back.
        if( changed )
            getDateSelection().setDates( new ArrayList<CustomDate>( Sets.newTreeSet( dates ) ) );

        return changed;
    }

    public boolean syncDatesFromVolTypes() {
        // Keeps the selected choices that do not map to dates and replaces the mapped ones with
        // those derived from the date selection. Example: selected {P, Q} with only Q in
        // MAPPED_TO_DATES, and dates giving {S}, becomes {P, S}. Returns what setSelected reports.
        Set<VolPriceChoice> choices = Sets.difference( getVolTypes().getSelected(), VolPriceChoice.MAPPED_TO_DATES );

        Set<VolPriceChoice> dates = Sets.union( VolPriceChoice.fromDates( getDateSelection().getDates() ), choices );

        return getVolTypes().setSelected( dates );
    }

    /**
     * Static, so one array is shared by every instance and setFlags changes it for all of them;
     * the static block below sets it to null again.
     */
    private static int[] flags = null;

    public static void setFlags( int[] i ) {
        flags = i;
    }

    public static int[] getFlags() {
        return flags;
    }


    static {
        setFlags( null );
    }
}
