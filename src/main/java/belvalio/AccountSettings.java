/*
 * Holds per-user account display preferences: base or native currency, extra average-price
 * precision, grouping of combo legs, PnL on combos, the reallocation import input and a short
 * most-recently-used list of strings. Most setters compare with the stored value and, only on a
 * real change, notify listeners through m_support. Because m_support is transient and starts null,
 * initSupport must run before those setters or addListener/removeListener. applyComboDefaults
 * reads session state and migration, default and feature flags from the ClientContext singleton,
 * and writes some of those flags back.
 */
package belvalio;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.CurrencyConverter;

import java.util.Iterator;

import jclient.ClientContext;

import jcolumn.portfolio.TransferInputColumn;

import belvalio.event.ListenerSupport;
import belvalio.event.SettingsListener;

import mivalia.DontObfuscate;
import mivalia.ListOfStrings;

public class AccountSettings
  implements DontObfuscate
{
  /**
   * addToDynamicLastUsedList caps the list with the literal 5, which has the same value as this
   * constant.
   */
  public static final int LAST_USED_ACCOUNTS_NUMBER = 5;
  private boolean m_showAllInBaseCurrency = false;
  /**
   * Starts at 1; resetIncreaseAveragePricePrecision sets it to 0 without refreshing or notifying,
   * while the setter does both.
   */
  private int m_increaseAveragePricePrecision = 1;
  private boolean m_groupLegsIntoComboPositions;
  private boolean m_displayPnLOnCombos = true;
  /**
   * Kept as the enum's serialized int code; the getter and setter convert with fromSerializedCode
   * and serializedCode.
   */
  private int m_reallocationImportInput = TransferInputColumn.SupportedInput.defaultInput().serializedCode();
  private boolean m_hasSeenPartitionIntroSidecar;
  @Deprecated
  private boolean m_realPaperDisclaimerAcked;
  @Deprecated
  private boolean m_hasSeenAllowOrderFromAnyMD;
  private boolean m_useOptionLegPriceIncrements;
  /**
   * Null until the first add, and again after backupDynamicLastUsedList.
   */
  private ListOfStrings m_dynamicLastUsedList;
  private boolean m_clearAccountSearchLog;
  private boolean m_customizeComboPositionRepresentation;
  /**
   * Transient, so it is null after construction or deserialization until initSupport creates it.
   */
  private transient ListenerSupport<SettingsListener> m_support;
  private transient boolean m_divisorWarningShown;
  
  public boolean isShowAllInBaseCurrency()
  {
    return this.m_showAllInBaseCurrency;
  }
  
  public int getIncreaseAveragePricePrecision()
  {
    return this.m_increaseAveragePricePrecision;
  }
  
  public boolean isDisplayPnLOnCombos()
  {
    return this.m_displayPnLOnCombos;
  }
  
  public TransferInputColumn.SupportedInput getReallocationImportInput()
  {
    return TransferInputColumn.SupportedInput.fromSerializedCode(this.m_reallocationImportInput);
  }
  
  public boolean isHasSeenPartitionIntroSidecar()
  {
    return this.m_hasSeenPartitionIntroSidecar;
  }
  
  public boolean isRealPaperDisclaimerAcked()
  {
    return this.m_realPaperDisclaimerAcked;
  }
  
  public boolean isHasSeenAllowOrderFromAnyMD()
  {
    return this.m_hasSeenAllowOrderFromAnyMD;
  }
  
  public boolean isUseOptionLegPriceIncrements()
  {
    return this.m_useOptionLegPriceIncrements;
  }
  
  public boolean isDivisorWarningShown()
  {
    return this.m_divisorWarningShown;
  }
  
  public ListOfStrings getDynamicLastUsedList()
  {
    return this.m_dynamicLastUsedList;
  }
  
  public boolean isClearAccountSearchLog()
  {
    return this.m_clearAccountSearchLog;
  }
  
  public boolean isCustomizeComboPositionRepresentation()
  {
    return this.m_customizeComboPositionRepresentation;
  }
  
  public void setReallocationImportInput(TransferInputColumn.SupportedInput paramSupportedInput)
  {
    this.m_reallocationImportInput = paramSupportedInput.serializedCode();
  }
  
  public void setHasSeenPartitionIntroSidecar(boolean paramBoolean)
  {
    this.m_hasSeenPartitionIntroSidecar = paramBoolean;
  }
  
  public void setDivisorWarningShown(boolean paramBoolean)
  {
    this.m_divisorWarningShown = paramBoolean;
  }
  
  public void setClearAccountSearchLog(boolean paramBoolean)
  {
    this.m_clearAccountSearchLog = paramBoolean;
  }
  
  private static ClientContext getClientContext()
  {
    return ClientContext.instance();
  }
  
  public void initSupport()
  {
    this.m_support = new ListenerSupport<>();
  }
  
  public void resetIncreaseAveragePricePrecision()
  {
    this.m_increaseAveragePricePrecision = 0;
  }
  
  // One-time adjustments of the combo position defaults, each guarded by its own flag
  public void applyComboDefaults()
  {
    // Step 1 turns grouping on when it is off, the user has not opted out and the combo defaults
    // group legs, and records that grouping was enabled.
    boolean bool = this.m_groupLegsIntoComboPositions;
    if ((!bool) && (!getClientContext().userSettings().migrationFlags().isComboGroupingOptOut()) && (getClientContext().comboDefaults().isGroupLegsByDefault()))
    {
      this.m_groupLegsIntoComboPositions = true;
      getClientContext().userSettings().migrationFlags().setComboGroupingEnabled(true);
    }
    // The steps run in order, so a later one can undo an earlier one: with every flag unset, a
    // restricted session and both the grouping default and the force flag on, step 1 sets grouping
    // true, step 2 sets it false and step 3 sets it true again.
    bool = getClientContext().userSettings().migrationFlags().isComboGroupingMigrated();
    if ((!bool) && (getClientContext().comboDefaults().isGroupLegsByDefault()))
    {
      // A null account context skips only the unsupported-account check; restricted or limited
      // sessions still turn grouping off.
      if ((getClientContext().isRestrictedSession()) || (getClientContext().isLimitedSession()) || ((getClientContext().accountContext() != null) && (getClientContext().accountContext().isComboGroupingUnsupported()))) {
        this.m_groupLegsIntoComboPositions = false;
      }
      getClientContext().userSettings().migrationFlags().setComboGroupingRestricted(true);
    }
    bool = getClientContext().userSettings().migrationFlags().isComboGroupingRestrictionMigrated();
    if ((!bool) && (getClientContext().featureFlags().isForceComboGrouping()))
    {
      if ((getClientContext().isRestrictedSession()) || (getClientContext().isLimitedSession())) {
        this.m_groupLegsIntoComboPositions = true;
      }
      getClientContext().userSettings().migrationFlags().setComboGroupingForced(true);
    }
    // This step can only turn custom representation on, never off; no step here fires listeners.
    bool = getClientContext().userSettings().migrationFlags().isComboGroupingForceMigrated();
    if (!bool)
    {
      bool = getClientContext().featureFlags().isCustomComboRepresentation();
      if (bool) {
        this.m_customizeComboPositionRepresentation = true;
      }
    }
  }
  
  /**
   * Fires only on a real change, which needs m_support from initSupport.
   */
  public void setShowAllInBaseCurrency(boolean paramBoolean)
  {
    if (paramBoolean != this.m_showAllInBaseCurrency)
    {
      this.m_showAllInBaseCurrency = paramBoolean;
      this.m_support.fireChanged();
    }
  }
  
  public void setUseOptionLegPriceIncrements(boolean paramBoolean)
  {
    if (paramBoolean != this.m_useOptionLegPriceIncrements)
    {
      this.m_useOptionLegPriceIncrements = paramBoolean;
      this.m_support.fireChanged();
    }
  }
  
  public void setCustomizeComboPositionRepresentation(boolean paramBoolean)
  {
    if (paramBoolean != this.m_customizeComboPositionRepresentation)
    {
      this.m_customizeComboPositionRepresentation = paramBoolean;
      // Records in the migration flags that the user customized the representation, before
      // listeners hear of it.
      getClientContext().userSettings().migrationFlags().setComboRepresentationCustomized(true);
      this.m_support.fireChanged();
    }
  }
  
  public void setIncreaseAveragePricePrecision(int paramInt)
  {
    if (this.m_increaseAveragePricePrecision != paramInt)
    {
      this.m_increaseAveragePricePrecision = paramInt;
      // The portfolio model is refreshed before listeners are notified.
      getClientContext().portfolioModel().refresh();
      this.m_support.fireChanged();
    }
  }
  
  public void setDisplayPnLOnCombos(boolean paramBoolean)
  {
    if (paramBoolean != this.m_displayPnLOnCombos)
    {
      this.m_displayPnLOnCombos = paramBoolean;
      this.m_support.fireChanged();
    }
  }
  
  /**
   * Moves the string to the end and keeps at most 5 entries. Adding f to [a,b,c,d,e]: f is absent,
   * the loop drops a while the size is still 5, then appends f, giving [b,c,d,e,f]. Adding c to
   * the same list removes c first, so the size drops to 4, nothing is trimmed, and the result is
   * [a,b,d,e,c].
   */
  public void addToDynamicLastUsedList(String paramString)
  {
    Object localObject;
    if (this.m_dynamicLastUsedList == null)
    {
      this.m_dynamicLastUsedList = new ListOfStrings();
    }
    else
    {
      this.m_dynamicLastUsedList.remove(paramString);
      localObject = this.m_dynamicLastUsedList.iterator();
      while (((Iterator)localObject).hasNext())
      {
        ((Iterator)localObject).next();
        // Entries are removed from the front only while the size is at least 5. This leaves at
        // most 4 before the add.
        if (this.m_dynamicLastUsedList.size() >= 5) {
          ((Iterator)localObject).remove();
        }
      }
    }
    this.m_dynamicLastUsedList.add(paramString);
  }
  
  private transient ListOfStrings m_tempCopyOfDynamicLastUsedList;
  
  /**
   * Moves the reference rather than copying the list. Adds made before restoreDynamicLastUsedList
   * go to a new list that the restore discards.
   */
  public void backupDynamicLastUsedList()
  {
    this.m_tempCopyOfDynamicLastUsedList = this.m_dynamicLastUsedList;
    this.m_dynamicLastUsedList = null;
  }
  
  public void restoreDynamicLastUsedList()
  {
    // Without an earlier backup, this sets the list to null.
    this.m_dynamicLastUsedList = this.m_tempCopyOfDynamicLastUsedList;
    this.m_tempCopyOfDynamicLastUsedList = null;
  }
  
  public CurrencyConverter getCurrencyDisplayMode()
  {
    return this.m_showAllInBaseCurrency ? CurrencyConverter.BASE : CurrencyConverter.NATIVE;
  }
  
  public boolean isComboPositionBackout()
  {
    return getComboPositionAggregation() == ComboPositionAggregation.BACKOUT;
  }
  
  public ComboPositionAggregation getComboPositionAggregation()
  {
    return this.m_groupLegsIntoComboPositions ? ComboPositionAggregation.BACKOUT : ComboPositionAggregation.NONE;
  }
  
  /**
   * Any value other than BACKOUT, null included, turns grouping off.
   */
  public void setComboPositionAggregation(ComboPositionAggregation paramComboPositionAggregation)
  {
    boolean bool = paramComboPositionAggregation == ComboPositionAggregation.BACKOUT;
    if (this.m_groupLegsIntoComboPositions != bool)
    {
      this.m_groupLegsIntoComboPositions = bool;
      this.m_support.fireChanged();
    }
  }
  
  public void addListener(SettingsListener paramSettingsListener)
  {
    this.m_support.addListener(paramSettingsListener);
  }
  
  public void removeListener(SettingsListener paramSettingsListener)
  {
    this.m_support.removeListener(paramSettingsListener);
  }
}
