/*
 * Holds the user's display options as serializable fields, each with a getter and a setter that
 * stores a new value and calls changed() only when it differs, so settings listeners hear nothing
 * for a repeated value. Options listed in UISettingEnum live instead in an EnumMap read by isSet
 * and written by set, which first tells the listeners of that one setting and then the settings
 * listeners. Both listener stores are transient and made on first use, so a deserialized object
 * starts with no listeners and builds them again. The static date format flag and the session-only
 * option layout flag change without any notification, and adjust supplies the theme colour rule
 * that UiColors applies.
 */
package belvalio;

import java.awt.Color;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import belvalio.event.ListenerSupport;
import belvalio.event.SettingsListener;

/** The user's display and behaviour options; listeners hear of every change. */
public class UISettings implements Serializable
{
  /**
   * Fixed so that settings saved by Java serialization stay readable while the class changes in
   * compatible ways.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Static, so it is shared by all instances and never written with a serialized object; volatile,
   * so a change made on one thread is seen by readers on others.
   */
  private static volatile boolean s_showDateFormatTypes;

  private boolean m_expandedFilter = false;
  /**
   * Initial values apply to newly made settings; a deserialized object skips these initializers
   * and takes each field from the stream, or false where the stream lacks it.
   */
  private boolean m_showZeroPosition = true;
  private boolean m_uiOption = false;
  private boolean m_focusFront = true;
  private boolean m_toggleTipShown = false;
  private boolean m_pnlTooltipEnabled = true;
  private boolean m_mainOption = true;
  private boolean m_secondOption = false;
  private boolean m_thirdOption = false;
  private boolean m_syncEnabled = false;
  private boolean m_reverseSyncEnabled = false;
  /** The setting of the settings page's Flag row. */
  private boolean m_flag = false;
  private boolean m_pnlInverted = false;
  private boolean m_darkMode = false;
  private boolean m_windowSettingEnabled = true;
  private boolean m_useFallback = false;
  private boolean m_toggleEnabled = true;
  private boolean m_tagged = false;
  private boolean m_switchEnabled = true;
  private boolean m_roundValues = false;
  private boolean m_onClickWand = false;
  private boolean m_priorDays = false;
  private boolean m_excludePriorDays = false;
  private boolean m_preferenceEnabled = true;
  private boolean m_lookAndFeelFlag = false;
  private boolean m_frameWindowEnabled = true;
  private boolean m_animation = true;
  private boolean m_colorCodingEnabled = true;
  private boolean m_compact = false;
  private boolean m_clientOptionEnabled = true;
  /** The setting of the chart row of the display settings. */
  private boolean m_chartOption = false;
  /** Windows are combined when the focus moves between them. */
  private boolean m_combineOnFocusChange = false;
  private boolean m_combineWindows = false;
  /** Views are drawn in the blade layout, with its own fonts. */
  private boolean m_bladeUI = false;
  /**
   * Reads 0 until set; its setter notifies like the boolean options.
   */
  private int m_intValue;
  /**
   * Transient, so it is null after deserialization; all uses go through support(), which makes it
   * again.
   */
  private transient ListenerSupport<SettingsListener> m_support;
  /** Values of the settings followed one by one; a setting not set reads as false. */
  private Map<UISettingEnum, Boolean> m_flags;
  /**
   * Transient like m_support; the lists are CopyOnWriteArrayList, so a listener may add or remove
   * itself while set() loops over the list.
   */
  private transient Map<UISettingEnum, List<ChangeListener>> m_flagListeners;

  /** True when date format choices show their type before the pattern. */
  public static boolean showDateFormatTypes()
  {
    return s_showDateFormatTypes;
  }

  public static void setShowDateFormatTypes(boolean show)
  {
    // Changes the flag for every instance at once and tells no listeners.
    s_showDateFormatTypes = show;
  }

  /** The font group's size step: 1 at its initial size, one more for each point it was enlarged. */
  public static int getFontLevel(feature.font.FontType type)
  {
    // Adds one to the points the group grew past its initial size: a group now at 14 points that
    // started at 12 gives 1 + 14 - 12 = 3; a null type gives 1, and a group made smaller than its
    // initial size gives less than 1.
    return type == null ? 1 : 1 + type.getFontSize() - type.getInitialFontData().getFontSize();
  }

  private ListenerSupport<SettingsListener> support()
  {
    // Made lazily because the field is transient and deserialization leaves it null.
    if (m_support == null)
    {
      m_support = new ListenerSupport<>();
    }
    return m_support;
  }

  public void addListener(SettingsListener listener)
  {
    support().addListener(listener);
  }

  public void removeListener(SettingsListener listener)
  {
    support().removeListener(listener);
  }

  private List<ChangeListener> flagListeners(UISettingEnum setting)
  {
    if (m_flagListeners == null)
    {
      // Made lazily for the same reason as m_support.
      m_flagListeners = new EnumMap<>(UISettingEnum.class);
    }
    // Creates the setting's list the first time it is asked for, even from removeListener or set,
    // so callers never get null.
    return m_flagListeners.computeIfAbsent(setting, s -> new CopyOnWriteArrayList<>());
  }

  /** The listener hears when the one setting changes. */
  public void addListener(UISettingEnum setting, ChangeListener listener)
  {
    flagListeners(setting).add(listener);
  }

  public void removeListener(UISettingEnum setting, ChangeListener listener)
  {
    flagListeners(setting).remove(listener);
  }

  public boolean isSet(UISettingEnum setting)
  {
    // A null map and a setting never stored both read false, so isSet(x) stays false until set(x,
    // true) is called.
    return m_flags != null && Boolean.TRUE.equals(m_flags.get(setting));
  }

  /** Sets the setting; its listeners and the settings listeners hear of a change. */
  public void set(UISettingEnum setting, boolean value)
  {
    // Returns before any event when the value is unchanged; setting false on a setting never
    // stored also returns here, without creating the map.
    if (isSet(setting) == value)
    {
      return;
    }
    if (m_flags == null)
    {
      m_flags = new EnumMap<>(UISettingEnum.class);
    }
    // The map is not transient, so values set here are kept when the settings are serialized.
    m_flags.put(setting, value);
    // The event's source is the setting itself, so one listener added for several settings can
    // tell them apart.
    ChangeEvent event = new ChangeEvent(setting);
    // Per-setting listeners run first, in the order added, before the general settings listeners
    // in changed().
    for (ChangeListener listener : flagListeners(setting))
    {
      listener.stateChanged(event);
    }
    changed();
  }

  private void changed()
  {
    // Called only after the new value is stored, so a listener that reads the settings sees the
    // new value.
    support().fireChanged();
  }

  /**
   * The colour as shown in the theme: unchanged for the light theme; for the dark theme the
   * same hue with its brightness turned around, so light backgrounds become dark ones.
   */
  public Color adjust(Color color, boolean dark)
  {
    // A null colour is returned as null for either theme.
    if (!dark || color == null)
    {
      return color;
    }
    // Only brightness is inverted, hue and saturation kept: white, brightness 1, becomes black,
    // and a light grey of 224 in each channel, brightness about 0.878, becomes one of about 31.
    float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
    Color c = Color.getHSBColor(hsb[0], hsb[1], 1f - hsb[2]);
    // getHSBColor returns an opaque colour, so the original alpha is copied back here.
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), color.getAlpha());
  }

  /** The colours of the interface in the current theme. */
  public UiColors getColors()
  {
    // Made anew on each call; UiColors asks this object for the theme each time it adjusts a
    // colour, so a kept instance follows later theme changes.
    return new UiColors(this);
  }

  public boolean isDarkTheme()
  {
    // Reads the same field as isDarkMode, which setDarkMode changes.
    return m_darkMode;
  }

  /** Name of the colour theme: dark or light. */
  public String themeName()
  {
    // getThemeKey returns this same string.
    return m_darkMode ? "dark" : "light";
  }

  public String getThemeKey()
  {
    return themeName();
  }

  /** True when views use the blade layout and its fonts. */
  public boolean useBladeUI()
  {
    return m_bladeUI;
  }

  public void setBladeUI(boolean value)
  {
    // Same pattern as the option setters below: compare, store, then notify, so writing the
    // current value again fires nothing.
    if (m_bladeUI != value)
    {
      m_bladeUI = value;
      changed();
    }
  }

  public int getIntValue()
  {
    return m_intValue;
  }

  public void setIntValue(int value)
  {
    // Any int is stored; no range is checked here.
    if (m_intValue != value)
    {
      m_intValue = value;
      changed();
    }
  }

  public boolean isExpandedFilter()
  {
    return m_expandedFilter;
  }

  public void setExpandedFilter(boolean value)
  {
    if (m_expandedFilter != value)
    {
      m_expandedFilter = value;
      changed();
    }
  }

  /** Whether the account summary of a portfolio section may unfold its details. */
  private boolean m_expandDisabled;

  public boolean isExpandEnabled()
  {
    // Stored inverted, so a field left false means expansion is enabled, which is also the
    // default.
    return !m_expandDisabled;
  }

  public void setExpandEnabled(boolean value)
  {
    // Equal values mean the stored inversion disagrees with the request: with expansion enabled
    // (field false), setExpandEnabled(false) finds false == false, stores true and notifies, while
    // setExpandEnabled(true) finds false != true and does nothing.
    if (m_expandDisabled == value)
    {
      m_expandDisabled = !value;
      changed();
    }
  }

  public boolean isShowZeroPosition()
  {
    return m_showZeroPosition;
  }

  public void setShowZeroPosition(boolean value)
  {
    if (m_showZeroPosition != value)
    {
      m_showZeroPosition = value;
      changed();
    }
  }

  public boolean isUiOption()
  {
    return m_uiOption;
  }

  public void setUiOption(boolean value)
  {
    if (m_uiOption != value)
    {
      m_uiOption = value;
      changed();
    }
  }

  public boolean isFocusFront()
  {
    return m_focusFront;
  }

  public void setFocusFront(boolean value)
  {
    if (m_focusFront != value)
    {
      m_focusFront = value;
      changed();
    }
  }

  public boolean isToggleTipShown()
  {
    return m_toggleTipShown;
  }

  public void setToggleTipShown(boolean value)
  {
    if (m_toggleTipShown != value)
    {
      m_toggleTipShown = value;
      changed();
    }
  }

  public boolean isPnlTooltipEnabled()
  {
    return m_pnlTooltipEnabled;
  }

  public void setPnlTooltipEnabled(boolean value)
  {
    if (m_pnlTooltipEnabled != value)
    {
      m_pnlTooltipEnabled = value;
      changed();
    }
  }

  public boolean isMainOption()
  {
    return m_mainOption;
  }

  public void setMainOption(boolean value)
  {
    if (m_mainOption != value)
    {
      m_mainOption = value;
      changed();
    }
  }

  public boolean isSecondOption()
  {
    return m_secondOption;
  }

  public void setSecondOption(boolean value)
  {
    if (m_secondOption != value)
    {
      m_secondOption = value;
      changed();
    }
  }

  public boolean isThirdOption()
  {
    return m_thirdOption;
  }

  public void setThirdOption(boolean value)
  {
    if (m_thirdOption != value)
    {
      m_thirdOption = value;
      changed();
    }
  }

  public boolean isSyncEnabled()
  {
    return m_syncEnabled;
  }

  public void setSyncEnabled(boolean value)
  {
    if (m_syncEnabled != value)
    {
      m_syncEnabled = value;
      changed();
    }
  }

  public boolean isReverseSyncEnabled()
  {
    return m_reverseSyncEnabled;
  }

  public void setReverseSyncEnabled(boolean value)
  {
    if (m_reverseSyncEnabled != value)
    {
      m_reverseSyncEnabled = value;
      changed();
    }
  }

  /** The setting of the Flag row on the settings page. */
  public Boolean getFlag()
  {
    // Boxed from the primitive field, so it never returns null.
    return Boolean.valueOf(m_flag);
  }

  public void setFlag(boolean value)
  {
    if (m_flag != value)
    {
      m_flag = value;
      changed();
    }
  }

  public boolean isPnlInverted()
  {
    return m_pnlInverted;
  }

  public void setPnlInverted(boolean value)
  {
    if (m_pnlInverted != value)
    {
      m_pnlInverted = value;
      changed();
    }
  }

  public boolean isDarkMode()
  {
    return m_darkMode;
  }

  public void setDarkMode(boolean value)
  {
    if (m_darkMode != value)
    {
      // Theme readers such as isDarkTheme, themeName and UiColors see the new value before
      // listeners are told.
      m_darkMode = value;
      changed();
    }
  }

  public boolean isWindowSettingEnabled()
  {
    return m_windowSettingEnabled;
  }

  public void setWindowSettingEnabled(boolean value)
  {
    if (m_windowSettingEnabled != value)
    {
      m_windowSettingEnabled = value;
      changed();
    }
  }

  public boolean isUseFallback()
  {
    return m_useFallback;
  }

  public void setUseFallback(boolean value)
  {
    if (m_useFallback != value)
    {
      m_useFallback = value;
      changed();
    }
  }

  public boolean isToggleEnabled()
  {
    return m_toggleEnabled;
  }

  public void setToggleEnabled(boolean value)
  {
    if (m_toggleEnabled != value)
    {
      m_toggleEnabled = value;
      changed();
    }
  }

  public boolean isTagged()
  {
    return m_tagged;
  }

  public void setTagged(boolean value)
  {
    if (m_tagged != value)
    {
      m_tagged = value;
      changed();
    }
  }

  public boolean isSwitchEnabled()
  {
    return m_switchEnabled;
  }

  public void setSwitchEnabled(boolean value)
  {
    if (m_switchEnabled != value)
    {
      m_switchEnabled = value;
      changed();
    }
  }

  /** True when a combo's value wand opens on mouse press rather than on release. */
  public boolean allowOnClickWand()
  {
    return m_onClickWand;
  }

  public void setAllowOnClickWand(boolean value)
  {
    if (m_onClickWand != value)
    {
      m_onClickWand = value;
      changed();
    }
  }

  public boolean isRoundValues()
  {
    return m_roundValues;
  }

  public void setRoundValues(boolean value)
  {
    if (m_roundValues != value)
    {
      m_roundValues = value;
      changed();
    }
  }

  public boolean isPriorDays()
  {
    return m_priorDays;
  }

  public void setPriorDays(boolean value)
  {
    if (m_priorDays != value)
    {
      m_priorDays = value;
      changed();
    }
  }

  public boolean isExcludePriorDays()
  {
    return m_excludePriorDays;
  }

  public void setExcludePriorDays(boolean value)
  {
    if (m_excludePriorDays != value)
    {
      m_excludePriorDays = value;
      changed();
    }
  }

  public boolean isPreferenceEnabled()
  {
    return m_preferenceEnabled;
  }

  public void setPreferenceEnabled(boolean value)
  {
    if (m_preferenceEnabled != value)
    {
      m_preferenceEnabled = value;
      changed();
    }
  }

  public boolean isLookAndFeelFlag()
  {
    return m_lookAndFeelFlag;
  }

  public void setLookAndFeelFlag(boolean value)
  {
    if (m_lookAndFeelFlag != value)
    {
      m_lookAndFeelFlag = value;
      changed();
    }
  }

  public boolean isFrameWindowEnabled()
  {
    return m_frameWindowEnabled;
  }

  public void setFrameWindowEnabled(boolean value)
  {
    if (m_frameWindowEnabled != value)
    {
      m_frameWindowEnabled = value;
      changed();
    }
  }

  public boolean isAnimation()
  {
    return m_animation;
  }

  public void setAnimation(boolean value)
  {
    if (m_animation != value)
    {
      m_animation = value;
      changed();
    }
  }

  public boolean isColorCodingEnabled()
  {
    return m_colorCodingEnabled;
  }

  public void setColorCodingEnabled(boolean value)
  {
    if (m_colorCodingEnabled != value)
    {
      m_colorCodingEnabled = value;
      changed();
    }
  }

  public boolean isCompact()
  {
    return m_compact;
  }

  public void setCompact(boolean value)
  {
    if (m_compact != value)
    {
      m_compact = value;
      changed();
    }
  }

  public boolean isClientOptionEnabled()
  {
    return m_clientOptionEnabled;
  }

  public void setClientOptionEnabled(boolean value)
  {
    if (m_clientOptionEnabled != value)
    {
      m_clientOptionEnabled = value;
      changed();
    }
  }

  public boolean isChartOption()
  {
    return m_chartOption;
  }

  public void setChartOption(boolean value)
  {
    if (m_chartOption != value)
    {
      m_chartOption = value;
      changed();
    }
  }

  public boolean isCombineOnFocusChange()
  {
    return m_combineOnFocusChange;
  }

  public void setCombineOnFocusChange(boolean value)
  {
    if (m_combineOnFocusChange != value)
    {
      m_combineOnFocusChange = value;
      changed();
    }
  }

  public boolean isCombineWindows()
  {
    return m_combineWindows;
  }

  public void setCombineWindows(boolean value)
  {
    if (m_combineWindows != value)
    {
      m_combineWindows = value;
      changed();
    }
  }

  /** Whether the option trader's layout rules were registered in this session. */
  private transient boolean m_optionLayoutRulesSet;

  /**
   * The field is transient, so it reads false again in a deserialized object until ar sets it.
   */
  public boolean ao()
  {
    return m_optionLayoutRulesSet;
  }

  /**
   * Stores the flag without calling changed(), so settings listeners are not told.
   */
  public void ar(boolean set)
  {
    m_optionLayoutRulesSet = set;
  }
}
