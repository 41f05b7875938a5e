/*
 * Holds a set of boolean flags, each recording whether one layout upgrade step has been done, such
 * as introducing a column or rebuilding or synchronizing classic portfolio layouts. Every flag
 * starts false as a Java default and changes only through its own setter. Nothing in the class
 * reads or combines the flags, so the decisions based on them are made by callers. Implementing
 * Cloneable lets clone rely on Object.clone for a field-by-field copy, and because every field is
 * a primitive boolean the copy shares no state with the original.
 */
package jcolumn;

import mivalia.DontObfuscate;

/**
 * Flags recording which one-time column layout upgrades have already been applied.
 */
public class LayoutUpgrade implements DontObfuscate,Cloneable {
    /**
     * False until setIntroInjectedQuantityColumn(true) is called; the other fields follow the same
     * rule with their own setters.
     */
    private boolean m_introInjectedQuantityColumn;

    private boolean m_introManualOrderTimeColumn;

    private boolean m_introChameleonManualOrderTimeColumn;

    private boolean m_introManualRouteTimeColumn;

    private boolean m_introChameleonManualRouteTimeColumn;

    private boolean m_introBrokerNoteColumn;

    private boolean m_introTotalQuantityOnCreateTicket;

    private boolean m_introAutoAdjustLmtPriceColumn;

    private boolean m_introOrderAcceptTimeColumn;

    private boolean m_introRecentSubmitModifyColumn;

    /**
     * This flag and the next concern classic portfolio layouts as a whole rather than a single
     * column, but they are stored and exposed in the same way.
     */
    private boolean m_classicPortfolioLayoutsNeedSynchronizing;

    private boolean m_classicPortfolioLayoutRebuilt;

    /**
     * Named with "add" rather than "intro", but it behaves like the other flags: a plain field
     * with one getter and one setter.
     */
    private boolean m_addMinSizeColumn;

    private boolean m_introFigiColumn;

    private boolean m_introGtdColumns;

    private boolean m_introGtdEndTimeColumn;

    // getters ...................................................................................

    public boolean isIntroInjectedQuantityColumn() {
        // Each of the sixteen fields has exactly one getter of this form, which returns the stored
        // value without any computation.
        return m_introInjectedQuantityColumn;
    }

    public boolean isIntroManualOrderTimeColumn() {
        return m_introManualOrderTimeColumn;
    }

    public boolean isIntroChameleonManualOrderTimeColumn() {
        return m_introChameleonManualOrderTimeColumn;
    }

    public boolean isIntroManualRouteTimeColumn() {
        return m_introManualRouteTimeColumn;
    }

    public boolean isIntroChameleonManualRouteTimeColumn() {
        return m_introChameleonManualRouteTimeColumn;
    }

    public boolean isIntroBrokerNoteColumn() {
        return m_introBrokerNoteColumn;
    }

    public boolean isIntroTotalQuantityOnCreateTicket() {
        return m_introTotalQuantityOnCreateTicket;
    }

    public boolean isIntroAutoAdjustLmtPriceColumn() {
        return m_introAutoAdjustLmtPriceColumn;
    }

    public boolean isIntroOrderAcceptTimeColumn() {
        return m_introOrderAcceptTimeColumn;
    }

    public boolean isIntroRecentSubmitModifyColumn() {
        return m_introRecentSubmitModifyColumn;
    }

    public boolean isClassicPortfolioLayoutsNeedSynchronizing() {
        return m_classicPortfolioLayoutsNeedSynchronizing;
    }

    public boolean isClassicPortfolioLayoutRebuilt() {
        return m_classicPortfolioLayoutRebuilt;
    }

    public boolean isAddMinSizeColumn() {
        return m_addMinSizeColumn;
    }

    public boolean isIntroFigiColumn() {
        return m_introFigiColumn;
    }

    public boolean isIntroGtdColumns() {
        return m_introGtdColumns;
    }

    public boolean isIntroGtdEndTimeColumn() {
        return m_introGtdEndTimeColumn;
    }

    // setters ...................................................................................

    public void setIntroInjectedQuantityColumn(boolean introInjectedQuantityColumn) {
        // Setters only store the value; nothing enforces an order between flags, and a flag can be
        // set back to false.
        m_introInjectedQuantityColumn = introInjectedQuantityColumn;
    }

    public void setIntroManualOrderTimeColumn(boolean introManualOrderTimeColumn) {
        m_introManualOrderTimeColumn = introManualOrderTimeColumn;
    }

    public void setIntroChameleonManualOrderTimeColumn(boolean introChameleonManualOrderTimeColumn) {
        m_introChameleonManualOrderTimeColumn = introChameleonManualOrderTimeColumn;
    }

    public void setIntroManualRouteTimeColumn(boolean introManualRouteTimeColumn) {
        m_introManualRouteTimeColumn = introManualRouteTimeColumn;
    }

    public void setIntroChameleonManualRouteTimeColumn(boolean introChameleonManualRouteTimeColumn) {
        m_introChameleonManualRouteTimeColumn = introChameleonManualRouteTimeColumn;
    }

    public void setIntroBrokerNoteColumn(boolean introBrokerNoteColumn) {
        m_introBrokerNoteColumn = introBrokerNoteColumn;
    }

    public void setIntroTotalQuantityOnCreateTicket(boolean introTotalQuantityOnCreateTicket) {
        m_introTotalQuantityOnCreateTicket = introTotalQuantityOnCreateTicket;
    }

    public void setIntroAutoAdjustLmtPriceColumn(boolean introAutoAdjustLmtPriceColumn) {
        m_introAutoAdjustLmtPriceColumn = introAutoAdjustLmtPriceColumn;
    }

    public void setIntroOrderAcceptTimeColumn(boolean introOrderAcceptTimeColumn) {
        m_introOrderAcceptTimeColumn = introOrderAcceptTimeColumn;
    }

    public void setIntroRecentSubmitModifyColumn(boolean introRecentSubmitModifyColumn) {
        m_introRecentSubmitModifyColumn = introRecentSubmitModifyColumn;
    }

    /**
     * The parameter name is shortened, but the value is stored in
     * m_classicPortfolioLayoutsNeedSynchronizing and read back by
     * isClassicPortfolioLayoutsNeedSynchronizing.
     */
    public void setClassicPortfolioLayoutsNeedSynchronizing(boolean classicPortfolioLayoutsNeedSyncing) {
        m_classicPortfolioLayoutsNeedSynchronizing = classicPortfolioLayoutsNeedSyncing;
    }

    public void setClassicPortfolioLayoutRebuilt(boolean classicPortfolioLayoutRebuilt) {
        m_classicPortfolioLayoutRebuilt = classicPortfolioLayoutRebuilt;
    }

    public void setAddMinSizeColumn(boolean addMinSizeColumn) {
        m_addMinSizeColumn = addMinSizeColumn;
    }

    public void setIntroFigiColumn(boolean introFigiColumn) {
        m_introFigiColumn = introFigiColumn;
    }

    public void setIntroGtdColumns(boolean introGtdColumns) {
        m_introGtdColumns = introGtdColumns;
    }

    public void setIntroGtdEndTimeColumn(boolean introGtdEndTimeColumn) {
        m_introGtdEndTimeColumn = introGtdEndTimeColumn;
    }

    /**
     * Performs a memberwise copy of this object.
     *
     * @return a clone of this object.
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone succeeds here only because the class implements Cloneable; without that it
        // would throw CloneNotSupportedException. The shallow copy is a full copy, since all
        // fields are booleans.
        return super.clone();
    }
}
