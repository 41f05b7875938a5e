/*
 * Feature tags for the on-demand risk services, each giving the report name used when the feature
 * is reported, plus a version string that every constant shares.
 */
package bravania;

import com.ib.jolt.util.FeatureTag;

import jalvatra.JalvaTraVersion;

public enum OdRiskFeature implements FeatureTag {

    OnDemandVarForReal( "ODVar.Real"),
    OnDemandVarForWhatIf( "ODVar.WhatIf"),
    OnDemandBriefMarginForReal( "ODBriefMargin.Real"),
    OnDemandBriefMarginForWhatIf( "ODBriefMargin.WhatIf"),
    HISTORICAL_OPTION_CHAINS("OdmTransporter.HistOptChain"),
    OdmVar("OdmTransporter.Var"),
    OdmVarPrecalc("ODVar.Precalc"),
    OdmVarPrecalcFailed("ODVar.PrecalcFailed"),
    OdmPfAnalytics("OdmTransporter.PortfolioAnalytics"),
    OdmIaServer("OdmTransporter.IaServer"),
    OdmBriefMargin("OdmTransporter.BriefMargin"),
    OdmMargin("OdmTransporter.Margin"),
    OdmExposureFee("OdmTransporter.ExposureFee"),
    OdmLendingYield("OdmTransporter.LendingYield"),
    OdmMarginSens("OdmTransporter.MarginSens"),
    OdmTr("OdmTransporter.Tr"),
    OdmBeta("OdmTransporter.Beta"),
    OdmBondQuery("OdmTransporter.Bond");
    /**
     * Computed once at class load from the JalvaTra version, with every comma replaced by a
     * hyphen, so a version written "a,b" is reported as "a-b".
     */
    static private String VERSION = JalvaTraVersion.getVersion().replaceAll(",", "-");

    private final String m_reportName;

    /**
     * Leaves the report name null, which makes reportName() fall back to the constant's own
     * name().
     */
    private OdRiskFeature() {
        this( null);
    }

    private OdRiskFeature( String reportName) {
        m_reportName = reportName;
    }

    @Override
    public String reportName() {
        // Returns the explicit report name when one was given, else the enum constant's name.
        return m_reportName == null ? name() : m_reportName;
    }
    
    @Override
    public String getVersionInfo(){
        return VERSION;
    }

}
