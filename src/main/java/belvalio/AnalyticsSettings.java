/*
 * Holds the risk-analytics preferences that are saved and restored between sessions (volatility
 * units, reference price, report texts, pacing, portfolio chooser, display flags) and pushes some
 * changes out to other components. After the fields are filled from saved data, load() must run:
 * it takes the portfolio-update value from the client config, cleans report texts, migrates the
 * old portfolio directory, resolves the pace, and finally stamps the current version. Enum-like
 * values are stored as string keys and converted on each get. Setters for volatility units, pace,
 * local bid/ask IV, My Combos and tax-adjusted dividend notify listeners or services; the other
 * setters only assign.
 */
package belvalio;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.Nia;
import com.ib.nia.NiaFeature;
import com.ib.risknav.beta.CalculationMethod;

import feature.font.FontType;

import ia.AppContext;
import ia.MyCombosNotifier;
import jalvatra.trading.JalvaTraPace;

import iserver.LicenseCheck;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import jfix.RefPriceType;
import jfix.VolType;

import veldaren.filechooser.FileChooserSettings;
import veldaren.filechooser.PortfolioChooser;

import jutils.StringUtils;

import mivalia.ParseOnly;

import scanner.VolatilityNotifier;

import twslaunch.belvalio.JtsIni;

public class AnalyticsSettings {
    public static final String PROPERTY_VOL_TYPE = "Volatility Units";
    public static final String PROPERTY_JALVATRA_PEACING = "JalvaTraPacing";

    public static final String DEFAULT_PORTFOLIO_UPDATE = StringUtils.DEFAULT_PORTFOLIO_UPDATE;

    private static final String JALVATRA_PACING = "JalvaTraPacing";

    /**
     * load() writes this into m_version as its last step, and trimReport only forces cleanup for
     * saved versions below 2.
     */
    private static final int CURRENT_VERSION = 2;
    /**
     * Kept as a key string; getVolUnits() converts it with VolType.fromKey on every call.
     */
    private String m_volUnits = VolType.DEFAULT.key();
    private String m_referencePriceType = RefPriceType.DEFAULT.key();
    private String m_report1;
    private String m_report2;
    private String m_report3;
    private String m_report4;
    private String m_reportAutosave;
    private String m_betaCalculationParamsRaw;
    private int m_actualReport = 2;
    private String m_optModEdConfig;
    /**
     * Holds the saved version until load() replaces it; a value below 2 makes load() clean report1
     * to report3.
     */
    private int m_version;
    @ParseOnly
    private boolean m_showVolup;
    @ParseOnly
    private boolean m_showVoldown;
    @ParseOnly
    private boolean m_showTdown;
    private boolean m_hedgeColumn;
    private boolean m_estimateOptMdlPrice;
    private boolean m_whatifOnIbisStartup = true;
    private boolean m_displayMyCombos = true;
    private boolean m_useLocalBidAskIV = false;
    private boolean m_useTaxAdjustedDividend = true;
    private boolean m_showAbsoluteVolatilityChange = true;
    private int m_clonedPfType = 0;
    private String m_portfolioUpdate = DEFAULT_PORTFOLIO_UPDATE;
    /**
     * The setter accepts null, and getCacheCheckRisk() maps null back to AUTO_OFF.
     */
    private IACheckRiskCacheType m_cacheCheckRisk = IACheckRiskCacheType.AUTO_OFF;
    private boolean m_risknavDraggableFramesFirstRun = true;
    @ParseOnly
    private String m_portfolioDirectory; // path for portfolio file chooser dialog
    /**
     * Either migrated from m_portfolioDirectory in load() or created empty on demand by
     * getPortfolioChooserSettings().
     */
    private FileChooserSettings m_portfolioChooserSettings;
    @ParseOnly
    private boolean m_visibleSingleSelectedAcccount;
    private String m_jalvaTraPaceStr; // jalvatra pace
    /**
     * Not persisted. load() rebuilds it from the saved string, and getJalvaTraPace() treats null
     * as Default.
     */
    transient private JalvaTraPace m_jalvaTraPace; // derived from m_jalvaTraPaceStr

    public AnalyticsSettings() {
        m_hedgeColumn = false;
    }

    public void load(ClientContext clientContext) {
        // Any saved portfolio-update value is replaced by the one from the client config.
        m_portfolioUpdate = clientContext.getConfig().getPortfolioUpdate().getValue();

        // Must run before m_version is overwritten at the end of load(), since trimReport decides
        // by the saved version; report4 and the autosave report are not cleaned.
        m_report1 = trimReport(m_report1, m_version);
        m_report2 = trimReport(m_report2, m_version);
        m_report3 = trimReport(m_report3, m_version);

        // migrate chooser settings if empty
        if (m_portfolioChooserSettings == null) {
            // Migration needs both an old directory and an unrestricted license; otherwise the
            // settings stay null until createPortfolioChooser() creates empty ones.
            if (m_portfolioDirectory != null && !LicenseCheck.getInstance().isRestricted()) {
                m_portfolioChooserSettings = new FileChooserSettings();
                m_portfolioChooserSettings.setDirectory(m_portfolioDirectory);
            }
        }

        // update target folder (goes before m_version update)
        if (m_portfolioChooserSettings != null) {
            // The target is the session user directory, or null when the license is restricted.
            m_portfolioChooserSettings.setTargetDirectory(getPortfolioDirectory(clientContext));
        }

        // A missing saved value means Default.
        if (m_jalvaTraPaceStr == null) {
            m_jalvaTraPaceStr = JalvaTraPace.Default.name();
        }

        // valueOf needs the exact constant name, so a saved "default" would throw, be logged, and
        // fall back to Default.
        try {
            m_jalvaTraPace = JalvaTraPace.valueOf(m_jalvaTraPaceStr);
        } catch (IllegalArgumentException e) {
            LogWriter.Warn(
                    AnalyticsSettings.class,
                    "Bad JalvaTraPace value: '" + m_jalvaTraPaceStr + "'");
            m_jalvaTraPace = JalvaTraPace.Default;
        }

        // check if jts.ini has jalvaTra pacing value; if so then use it
        String jalvaTraPacing = JtsIni.get("Pacing", "JalvaTraPacing", (String) null);

        // A valid jts.ini value, trimmed, overrides the saved pace; an invalid one is logged and
        // the pace from the saved string stays.
        if (jalvaTraPacing != null) {
            try {
                m_jalvaTraPace = JalvaTraPace.valueOf(jalvaTraPacing.trim());

            } catch (IllegalArgumentException e) {
                LogWriter.Warn(AnalyticsSettings.class,
                        "Bad JalvaTraPace value in jts.ini",
                        "Pacing",
                        "JalvaTraPacing",
                        "'" + jalvaTraPacing + "'");
            }

        }
        // Keeps the persisted string in step with the resolved pace, so a jts.ini override is
        // saved with the settings.
        m_jalvaTraPaceStr = m_jalvaTraPace.name();

        // From here on, a repeated load() cleans a report only if it is longer than 15000
        // characters.
        m_version = CURRENT_VERSION;
    }

    /**
     * getPortfolioChooserSettings() creates empty settings if none exist, so the chooser never
     * receives null settings.
     */
    public PortfolioChooser createPortfolioChooser() {
        return PortfolioChooser.create(getPortfolioChooserSettings(),
                FontType.RISKNAV, getPortfolioDirectory(ClientContext.getInstance()));
    }

    public void setVolUnits(VolType volType) {
        // Read before the key changes so the event carries both the old and the new unit.
        VolType oldType = getVolUnits();
        m_volUnits = volType.key();
        if (ClientContext.isCreated()) {
            ClientContext.getInstance().getPropertyChangeSupport().firePropertyChange(
                    PROPERTY_VOL_TYPE, oldType, volType);
        }
        // Called whether or not a ClientContext exists, and even when the unit did not change.
        VolatilityNotifier.onVolatilityTypeChanged();
    }

    public VolType getVolUnits() {
        return VolType.fromKey(m_volUnits);
    }


    public JalvaTraPace getJalvaTraPace() {
        return m_jalvaTraPace == null ? JalvaTraPace.Default : m_jalvaTraPace;
    }

    /** Same as getJalvaTraPace. */
    public JalvaTraPace getPace() { return getJalvaTraPace(); }

    /** Same as setJalvaTraPace. */
    public void setPace(JalvaTraPace pace) { setJalvaTraPace(pace); }

    /**
     * Null and unchanged values return early, so no event fires and jts.ini is not written; the
     * comparison goes through getJalvaTraPace(), so a null field counts as Default.
     */
    public void setJalvaTraPace(JalvaTraPace jalvaTraPace) {
        if (jalvaTraPace == null) {
            return;
        } else if (jalvaTraPace.equals(this.getJalvaTraPace())) {
            return;
        }
        // Read from the raw field, so this can be null if load() has not run yet.
        JalvaTraPace oldPace = this.m_jalvaTraPace;
        this.m_jalvaTraPace = jalvaTraPace;
        m_jalvaTraPaceStr = m_jalvaTraPace.name();

        if (ClientContext.isCreated()) {
            // JALVATRA_PACING holds the same text as PROPERTY_JALVATRA_PEACING, so listeners on
            // either constant receive this event.
            ClientContext.getInstance().getPropertyChangeSupport().firePropertyChange(
                    JALVATRA_PACING, oldPace, jalvaTraPace);
        }
        // Writing jts.ini too means the override step in the next load() yields this same pace.
        JtsIni.set("Pacing", "JalvaTraPacing", m_jalvaTraPaceStr);
    }

    public RefPriceType getReferencePriceType() {
        return RefPriceType.fromKey(m_referencePriceType);
    }

    public void setReferencePriceType(RefPriceType refPriceType) {
        m_referencePriceType = refPriceType.key();
    }

    @Deprecated
    public boolean isShowVolup() {
        return m_showVolup;
    }

    @Deprecated
    public boolean isShowVoldown() {
        return m_showVoldown;
    }

    @Deprecated
    public boolean isShowTdown() {
        return m_showTdown;
    }

    public String getReport1() {
        return m_report1;
    }

    public void setReport1(String report1) {
        m_report1 = report1;
    }

    public String getReport2() {
        return m_report2;
    }

    public void setReport2(String report2) {
        m_report2 = report2;
    }

    public String getReport3() {
        return m_report3;
    }

    public void setReport3(String report3) {
        m_report3 = report3;
    }

    public String getReport4() {
        return m_report4;
    }

    public void setReport4(String report4) {
        m_report4 = report4;
    }

    public String getReportAutosave() {
        return m_reportAutosave;
    }

    public void setReportAutosave(String reportAutosave) {
        m_reportAutosave = reportAutosave;
    }

    public CalculationMethod getBetaCalculationMethod() {
        // The value is kept as the serialized string from the setter and parsed again on each
        // call.
        return CalculationMethod.valueOf(m_betaCalculationParamsRaw);
    }

    public void setBetaCalculationMethod(CalculationMethod betaCalculationMethod) {
        m_betaCalculationParamsRaw = betaCalculationMethod == null ? null : betaCalculationMethod.serialize();
    }

    public int getActualReport() {
        return m_actualReport;
    }

    public void setActualReport(int actualReport) {
        m_actualReport = actualReport;
    }

    public String getOptModEdConfig() {
        return m_optModEdConfig;
    }

    public void setOptModEdConfig(String optModEdConfig) {
        m_optModEdConfig = optModEdConfig;
    }

    public boolean isVolUnitsPercent() {

        // Compares the converted enum, not the stored key string.
        return getVolUnits() == VolType.PERCENT;
    }

    public boolean isVisibleSingleSelectedAccount() {
        return m_visibleSingleSelectedAcccount;
    }

    public boolean isShowAbsoluteVolatilityChange() {
        return m_showAbsoluteVolatilityChange;
    }

    public void setShowAbsoluteVolatilityChange(boolean showAbsoluteVolatilityChange) {
        m_showAbsoluteVolatilityChange = showAbsoluteVolatilityChange;
    }

    public int getClonedPfType() {
        return m_clonedPfType;
    }

    public void setClonedPfType(int clonedPfType) {
        m_clonedPfType = clonedPfType;
    }

    public IACheckRiskCacheType getCacheCheckRisk() {
        return m_cacheCheckRisk == null ? IACheckRiskCacheType.AUTO_OFF : m_cacheCheckRisk;
    }

    public void setCacheCheckRisk(IACheckRiskCacheType cacheCheckRisk) {
        m_cacheCheckRisk = cacheCheckRisk;
    }

    public boolean isHedgeColumn() {
        return m_hedgeColumn;
    }

    public void setHedgeColumn(boolean hedgeColumn) {
        m_hedgeColumn = hedgeColumn;
    }

    public boolean isEstimateOptMdlPrice() {
        return m_estimateOptMdlPrice;
    }

    public void setEstimateOptMdlPrice(boolean estimateOptMdlPrice) {
        m_estimateOptMdlPrice = estimateOptMdlPrice;
    }

    public boolean isWhatifOnIbisStartup() {
        return m_whatifOnIbisStartup;
    }

    public void setWhatifOnIbisStartup(boolean whatifOnIbisStartup) {
        m_whatifOnIbisStartup = whatifOnIbisStartup;
    }

    public boolean isRisknavDraggableFramesFirstRun() {
        return m_risknavDraggableFramesFirstRun;
    }

    public void setRisknavDraggableFramesFirstRun(boolean firstRun) {
        this.m_risknavDraggableFramesFirstRun = firstRun;
    }

    public boolean isUseLocalBidAskIV() {
        return m_useLocalBidAskIV;
    }

    public void setUseLocalBidAskIV(boolean useLocalBidAskIV) {
        // The early return prevents repeated log lines, usage records and service updates when the
        // flag is unchanged.
        if (m_useLocalBidAskIV == useLocalBidAskIV) {
            return;
        }
        this.m_useLocalBidAskIV = useLocalBidAskIV;
        fireLocalBidAskIvChange();
    }

    public boolean isDisplayMyCombos() {
        return m_displayMyCombos;
    }

    public void setDisplayMyCombos(boolean displayMyCombos) {
        if (m_displayMyCombos == displayMyCombos) {
            return;
        }
        this.m_displayMyCombos = displayMyCombos;
        notifyDisplayMyCombosChanged();
    }

    public boolean isUseTaxAdjustedDividend() {
        // True only when the permissions allow it and the user flag is set; it needs a
        // ClientContext instance to exist.
        return ClientContext.getInstance().getPermissions().allowsTaxAdjustedDividend() && m_useTaxAdjustedDividend;
    }

    public void setUseTaxAdjustedDividend(boolean useTaxAdjustedDividend) {
        if (m_useTaxAdjustedDividend == useTaxAdjustedDividend) {
            return;
        }
        this.m_useTaxAdjustedDividend = useTaxAdjustedDividend;

        fireTaxAdjustedDividendChange();
    }

    /**
     * Returns null when there is no client or the license is restricted, and callers pass that
     * null on as the directory.
     */
    private static String getPortfolioDirectory(ClientContext client) {
        String portfolioDir = null;
        if (client != null && !LicenseCheck.getInstance().isRestricted()) {
            portfolioDir = client.getUserDirs().getDir(UserDirUsage.SESSION);
        }
        return portfolioDir;
    }

    private static String trimReport(String report, int version) {
        if (report == null) {
            return report;
        }

        String result;

        // Example: "a&#10; &#10;b" becomes "a\n \nb" after decoding, then "a\nb" once the blank "
        // \n" runs collapse. A warning is logged only when the length actually drops.
        if (version < 2 || report.length() > 15000) {
            int originalLength = report.length();

            // collapse encoded line breaks and blank lines
            result = report
                    .replaceAll("&#10;", "\n")
                    .replaceAll("&amp;#10;", "\n")
                    .replaceAll("&#13;", "\n")
                    .replaceAll("&amp;#13;", "\n")
                    .replaceAll("\n( \n)+", "\n");

            int newVersionLength = result.length();
            if (originalLength > newVersionLength) {
                LogWriter.Warn(AnalyticsSettings.class, "IA: trimmed report", originalLength, newVersionLength);
            }

            return result;
        } else {
            return report;
        }
    }

    /**
     * Lazy creation lets callers use the chooser even when neither saved data nor migration
     * supplied settings.
     */
    private FileChooserSettings getPortfolioChooserSettings() {
        if (m_portfolioChooserSettings == null) {
            this.m_portfolioChooserSettings = new FileChooserSettings();
        }
        return m_portfolioChooserSettings;
    }

    private void notifyDisplayMyCombosChanged() {
        // The notifier is fetched every time, but the new value reaches it only while
        // MyCombosNotifier reports active.
        final MyCombosNotifier t = AppContext.getInstance().getMyCombosNotifier();
        if (MyCombosNotifier.isActive()) {
            t.setDisplayMyCombos(m_displayMyCombos);
        }
    }

    private void fireLocalBidAskIvChange() {
        StringUtils.log("IA: Fire local bidaskiv mode change (%s)", m_useLocalBidAskIV ? "local" : "default");

        final AppContext app = AppContext.getInstance();

        // Feature usage is recorded only when local mode is switched on, while the Nia service,
        // when present, gets both on and off.
        if (m_useLocalBidAskIV) {
            app.getFeatureUsage().record(NiaFeature.FRONTEND_BIDASK_IV);
        }

        if (app.hasService(Nia.class)) {
            app.getNia().service().getSettings().setUseLocalBidAskIV(m_useLocalBidAskIV);
        }
    }

    private void fireTaxAdjustedDividendChange() {
        StringUtils.log("IA: Fire tax adjusted dvd usage mode change (%s)", m_useTaxAdjustedDividend ? "enabled" : "disabled");

        final AppContext app = AppContext.getInstance();

        // Unlike the bid/ask IV case, both enabling and disabling are recorded as separate
        // features.
        app.getFeatureUsage().record(m_useTaxAdjustedDividend ? NiaFeature.TAX_ADJUSTED_DIVIDEND_ENABLED : NiaFeature.TAX_ADJUSTED_DIVIDEND_DISABLED);

        if (app.hasService(Nia.class)) {
            app.getNia().service().getSettings().setUseTaxAdjustedDividend(m_useTaxAdjustedDividend);
        }
    }
}
