/*
 * Keeps one-time markers for the user: named steps live as string keys in one set, and each named
 * getter and setter pair wraps isDone and setDone with the same literal key. A second set holds
 * the string forms of objects passed to record. The remaining fields are plain values and flags
 * that change with no notification, except that shouldShowUpgradeDialog and markChecked combine
 * the pending and checked flags into a show-once rule.
 */
package belvalio;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * One-time steps the application has done for the user across versions: layout upgrades
 * applied, tips shown, announcements seen. Each step is a marker kept with the settings.
 */
public class UpgradeHistory implements Serializable
{
  /**
   * Fixed so that histories saved by Java serialization stay readable while the class changes
   * compatibly.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Keys are case-sensitive strings; a step absent from the set reads as not done.
   */
  private final Set<String> m_done = new HashSet<>();
  /**
   * Holds String.valueOf of each recorded object, so entries compare by text rather than by
   * identity.
   */
  private final Set<String> m_recorded = new HashSet<>();
  private final AnnouncementRecord m_botAnnouncement = new AnnouncementRecord();
  /**
   * Zero until set; the unit is whatever callers store.
   */
  private long m_lastReminderTime;
  /**
   * Set by setUpgradeNoticePending and cleared by markChecked.
   */
  private boolean m_upgradeNoticePending;
  /**
   * Only markChecked sets it, and no method here clears it; it is not transient, so it is kept
   * when the history is serialized.
   */
  private boolean m_checked;
  private boolean m_keyboardEntryUsed;
  private boolean m_swiftPopupExpanded;
  private boolean m_swiftPopupUpgrade;
  /**
   * These two start true for a new history; all other flags here start false.
   */
  private boolean m_layoutOverrideAllowed = true;
  private boolean m_notificationEnabled = true;
  private boolean m_botAvailable;

  /** True once the step was marked done. */
  public boolean isDone(String step)
  {
    // Membership test only; a step never set and one set back to false both read false.
    return m_done.contains(step);
  }

  public void setDone(String step, boolean done)
  {
    // Adding an existing key or removing a missing one leaves the set unchanged, so calls may
    // repeat.
    if (done)
    {
      m_done.add(step);
    }
    else
    {
      m_done.remove(step);
    }
  }

  public boolean isComboFilterUsed()
  {
    // Each named pair below uses one literal key in both getter and setter; renaming a key makes
    // markers saved under the old key read as not done.
    return isDone("ComboFilterUsed");
  }

  public void setComboFilterUsed(boolean value)
  {
    setDone("ComboFilterUsed", value);
  }

  public boolean isOptionChainTabLayoutApplied()
  {
    return isDone("OptionChainTabLayoutApplied");
  }

  public void setOptionChainTabLayoutApplied(boolean value)
  {
    setDone("OptionChainTabLayoutApplied", value);
  }

  public boolean isCryptoTabAdded()
  {
    return isDone("CryptoTabAdded");
  }

  public void setCryptoTabAdded(boolean value)
  {
    setDone("CryptoTabAdded", value);
  }

  public boolean isLearnTabAdded()
  {
    return isDone("LearnTabAdded");
  }

  public void setLearnTabAdded(boolean value)
  {
    setDone("LearnTabAdded", value);
  }

  public boolean isMosaicTipShown()
  {
    return isDone("MosaicTipShown");
  }

  public void setMosaicTipShown(boolean value)
  {
    setDone("MosaicTipShown", value);
  }

  public boolean isScannerTipShown()
  {
    return isDone("ScannerTipShown");
  }

  public void setScannerTipShown(boolean value)
  {
    setDone("ScannerTipShown", value);
  }

  public boolean isKeyboardEntryMigrated()
  {
    return isDone("KeyboardEntryMigrated");
  }

  public void setKeyboardEntryMigrated(boolean value)
  {
    setDone("KeyboardEntryMigrated", value);
  }

  public boolean isScannerLayoutUpgraded()
  {
    return isDone("ScannerLayoutUpgraded");
  }

  public void setScannerLayoutUpgraded(boolean value)
  {
    setDone("ScannerLayoutUpgraded", value);
  }

  public boolean isBotUpgradeSeen()
  {
    return isDone("BotUpgradeSeen");
  }

  public void setBotUpgradeSeen(boolean value)
  {
    setDone("BotUpgradeSeen", value);
  }

  /**
   * The number is part of the key, so each of these column markers is tracked on its own.
   */
  public boolean isColumn3Added()
  {
    return isDone("Column3Added");
  }

  public void setColumn3Added(boolean value)
  {
    setDone("Column3Added", value);
  }

  public boolean isColumn14Added()
  {
    return isDone("Column14Added");
  }

  public void setColumn14Added(boolean value)
  {
    setDone("Column14Added", value);
  }

  public boolean isColumn15Added()
  {
    return isDone("Column15Added");
  }

  public void setColumn15Added(boolean value)
  {
    setDone("Column15Added", value);
  }

  public boolean isColumn16Added()
  {
    return isDone("Column16Added");
  }

  public void setColumn16Added(boolean value)
  {
    setDone("Column16Added", value);
  }

  public boolean isColumn17Added()
  {
    return isDone("Column17Added");
  }

  public void setColumn17Added(boolean value)
  {
    setDone("Column17Added", value);
  }

  public boolean isColumn18Added()
  {
    return isDone("Column18Added");
  }

  public void setColumn18Added(boolean value)
  {
    setDone("Column18Added", value);
  }

  public boolean isColumn19Added()
  {
    return isDone("Column19Added");
  }

  public void setColumn19Added(boolean value)
  {
    setDone("Column19Added", value);
  }

  public boolean isColumn20Added()
  {
    return isDone("Column20Added");
  }

  public void setColumn20Added(boolean value)
  {
    setDone("Column20Added", value);
  }

  public boolean isColumn21Added()
  {
    return isDone("Column21Added");
  }

  public void setColumn21Added(boolean value)
  {
    setDone("Column21Added", value);
  }

  public boolean isColumn29Added()
  {
    return isDone("Column29Added");
  }

  public void setColumn29Added(boolean value)
  {
    setDone("Column29Added", value);
  }

  public boolean isColumn30Added()
  {
    return isDone("Column30Added");
  }

  public void setColumn30Added(boolean value)
  {
    setDone("Column30Added", value);
  }

  public boolean isColumn31Added()
  {
    return isDone("Column31Added");
  }

  public void setColumn31Added(boolean value)
  {
    setDone("Column31Added", value);
  }

  public boolean isColumn32Added()
  {
    return isDone("Column32Added");
  }

  public void setColumn32Added(boolean value)
  {
    setDone("Column32Added", value);
  }

  public boolean isColumn34Added()
  {
    return isDone("Column34Added");
  }

  public void setColumn34Added(boolean value)
  {
    setDone("Column34Added", value);
  }

  public boolean isColumn35Added()
  {
    return isDone("Column35Added");
  }

  public void setColumn35Added(boolean value)
  {
    setDone("Column35Added", value);
  }

  /** True once the object, such as an editor's id, was recorded as having shown its hint. */
  public boolean isRecorded(Object id)
  {
    // A null id is never recorded; ids are compared as text, so record(42) makes both
    // isRecorded(42) and isRecorded("42") true.
    return id != null && m_recorded.contains(String.valueOf(id));
  }

  public void record(Object id)
  {
    if (id != null)
    {
      // Recording the same text twice keeps one entry.
      m_recorded.add(String.valueOf(id));
    }
  }

  public AnnouncementRecord botAnnouncement()
  {
    // Returns the same final instance on every call, so callers change the record in place.
    return m_botAnnouncement;
  }

  public boolean isBotAvailable()
  {
    return m_botAvailable;
  }

  public void setBotAvailable(boolean available)
  {
    m_botAvailable = available;
  }

  public long getLastReminderTime()
  {
    return m_lastReminderTime;
  }

  public void setLastReminderTime(long time)
  {
    // Any long is stored unchecked.
    m_lastReminderTime = time;
  }

  /** True when an upgrade notice waits to be shown. */
  public boolean isUpgradeNoticePending()
  {
    return m_upgradeNoticePending;
  }

  public void setUpgradeNoticePending(boolean pending)
  {
    m_upgradeNoticePending = pending;
  }

  /** True when the upgrade dialog is due: a notice is pending and was not checked this session. */
  public boolean shouldShowUpgradeDialog()
  {
    // Once markChecked has run, this stays false even if setUpgradeNoticePending(true) is called
    // later, since nothing here clears m_checked.
    return m_upgradeNoticePending && !m_checked;
  }

  /** Records that the upgrade notice was dealt with. */
  public void markChecked()
  {
    // Both fields change together: checked blocks later dialogs, and clearing pending ends the
    // current one.
    m_checked = true;
    m_upgradeNoticePending = false;
  }

  public boolean isKeyboardEntryUsed()
  {
    return m_keyboardEntryUsed;
  }

  public void setKeyboardEntryUsed(boolean used)
  {
    m_keyboardEntryUsed = used;
  }

  public boolean wasSwiftPopupExpanded()
  {
    return m_swiftPopupExpanded;
  }

  public void setSwiftPopupExpanded(boolean expanded)
  {
    m_swiftPopupExpanded = expanded;
  }

  /** True when the quick order popup was upgraded to its new form for this user. */
  public boolean isSwiftPopupUpgrade()
  {
    return m_swiftPopupUpgrade;
  }

  public void setSwiftPopupUpgrade(boolean upgrade)
  {
    m_swiftPopupUpgrade = upgrade;
  }

  /** True when upgrades may replace a layout the user changed. */
  public boolean isLayoutOverrideAllowed()
  {
    // Starts true, so upgrades may replace changed layouts until this is set to false.
    return m_layoutOverrideAllowed;
  }

  public void setLayoutOverrideAllowed(boolean allowed)
  {
    m_layoutOverrideAllowed = allowed;
  }

  public boolean isNotificationEnabled()
  {
    // Starts true for a new history; its setter, like the others here, tells no listener.
    return m_notificationEnabled;
  }

  public void setNotificationEnabled(boolean enabled)
  {
    m_notificationEnabled = enabled;
  }
}
