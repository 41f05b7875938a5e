package com.ib.jolt.gui.components.tabbed;

import com.ib.jolt.gui.components.DInsets;
import com.ib.jolt.util.ColorBag;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.res.color.Theme;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Describes the appearance of tabs in a {@code JTabbedPane} using {@link LFTabbedPaneUI}.
 * An instance can be bound to a single tabbed pane only.
 *
 * @see LFTabbedPaneUI
 * @see ModernTabbedPaneUI
 */
@DontObfuscate
public final class LFTabbedPaneUICfg {

  /**
   * The marker ratio is used by setMarkerOnTab(int, Color). The rounding ratio is the initial
   * roundingNRatio.
   */
  public static final Double DEFAULT_MARKER_RATIO = 0.4d, DEFAULT_N_ROUNDING_RATIO = 0.5d;

  /**
   * Index i means the same property in insetKeys, defaultInsets, insetOverrides and
   * originalInsets. opaqueKeys likewise lines up with opaqueDefaults and originalOpaque. Keep
   * these orders in step. Each key is prefixed with "TabbedPane." to form the UIManager key.
   */
  private static final String[] insetKeys = {
       "tabInsets",
       "tabAreaInsets",
       "contentBorderInsets",
       "selectedTabPadInsets",
    },
    opaqueKeys = {
       "opaque",
       "tabsOpaque",
       "contentOpaque",
       "tabsOverlapBorder",
    };
  /**
   * Fallbacks that getNotNullInset returns when no override is set. These static instances are
   * returned as is, so mutating a returned Insets changes it for every configuration.
   */
  private final static Insets[] defaultInsets = {
    new Insets( 0, 4, 1, 4 ), // tabInsets
    new Insets( 3, 2, 0, 2 ), // tabAreaInsets
    new Insets( 2, 2, 3, 3 ), // contentBorderInsets
    new Insets( 2, 2, 2, 1 ), // selectedTabPadInsets
  };
  /**
   * Templates for the N-gap factories. Each side of the smaller set is 0.7 of the default, e.g.
   * 2.0 -> 1.4.
   */
  private final static DInsets defaultNgapInsets =   new DInsets(1.0, 2.0, 1.0, 2.0);
  private final static DInsets smallerNgapInsets =   new DInsets(0.7, 1.4, 0.7,1.4);
  /**
   * Local values that beforeInstallDefaults puts into UIManager. The order follows opaqueKeys.
   */
  private final Boolean[] opaqueDefaults = {
      false, // tabbedPaneOpaque
      true,  // tabsOpaque
      true,  // contentOpaque
      false, // tabsOverlapBorder
  };

  /**
   * UIManager values captured by beforeInstallDefaults and written back by afterInstallDefaults.
   * They stay null until the first install.
   */
  private final Boolean[] originalOpaque = {
      null, null, null, null
  };
  /**
   * A null entry means the matching defaultInsets entry is used.
   */
  private final Insets[] insetOverrides = {
      null, null, null, null
  };
  private final Insets[] originalInsets = {null, null, null, null};

  private JTabbedPane tabbedPane;
  private LFTabbedPaneUI ui;
  private ModernTabbedPaneUI$TabType tabType;
  private boolean
      modernUI,
      removeExtraGaps,
      paintFocus,
      paintTabBorder,
      paintTabBorderGradient,
      paintContentBorder,
      paintContentAreaGradient,
      firstTabInTopRow,
      updateTabComponentColors;
  private DynamicTabRowsUI$TabTextMode tabTextMode = DynamicTabRowsUI$TabTextMode.AUTO;
  private DynamicTabRowsUI$TabPaddingRule tabPaddingRule = DynamicTabRowsUI$TabPaddingRule.ALLBUTFAREST;
  private DInsets tabNGapInsets;
  private ColorBag colorBag;
  private double roundingNRatio = LFTabbedPaneUICfg.DEFAULT_N_ROUNDING_RATIO;
  private int
      tabRunOverlay = 0,
      textIconGap = 4,
      horizontalTabGap = 1,
      preferredTabCount = -1,
      minimumTabCount = 2;
  /**
   * Keyed by tab index, with colour and ratio as the value. Nothing shown here re-keys entries
   * when tabs are inserted or removed.
   */
  private final HashMap<Integer, Tuple2<Color, Double>> markersByTab = new HashMap<>();

  /**
   * Creates modern UI parameters based on {@link #createModernUICfg(boolean)}. Classic and light themes get
   * {@code ROUND_PLUS_LR} tabs with extra tab area insets, other themes get {@code ROUND} tabs.
   * @return independent fresh instance
   */
  @SuppressWarnings("all")
  public static LFTabbedPaneUICfg createModernUICfg(final String forThemePackName, boolean legacyRowsPlusModernCursor) {
    // The theme name is checked only when flow is not disabled. Otherwise the tab type is always
    // ROUND.
    boolean rows = !DynamicTabRowsUI.isFlowDisabled();
    final var result = createModernUICfg(legacyRowsPlusModernCursor);
    if (!rows) result.setTabType(ModernTabbedPaneUI$TabType.ROUND);
    else {
      final var isClassic = Theme.CLASSIC.toString().equals(forThemePackName);
      if (isClassic || Theme.LIGHT.toString().equals(forThemePackName)) {
        result.setTabType(ModernTabbedPaneUI$TabType.ROUND_PLUS_LR);
        // Replaces the 1,1,1,1 tab area insets set by the base factory.
        result.setTabAreaInsets(new Insets(3, 1, 1, 1));
      } else result.setTabType(ModernTabbedPaneUI$TabType.ROUND);
    }
    return result;
  }

  /**
   * Base modern preset: zero insets except a 1px tab area. The N-gap insets are the smaller set
   * when tab widths should fit the pane.
   */
  public static LFTabbedPaneUICfg createModernUICfg(boolean canFitTabWidthsToTabsPane) {
    final var result = new LFTabbedPaneUICfg();
    result.setModernUI(true);
    // first tab specific rule
    result.setFirstTabInTopRow(true);
    result.setTabType(ModernTabbedPaneUI$TabType.ROUND);
    result.setTabbedPaneOpaque(true);
    result.setTabsOpaque(true);
    result.setContentOpaque(true);
    result.setTabsOverlapBorder(false);
    // This must come before setTabAreaInsets, which then replaces the shared zero instance.
    // Swapping the two would lose the 1px tab area insets.
    result.setEmptyInsets();
    result.setTabAreaInsets(new Insets(1, 1, 1, 1));
    result.setTabNGapInsets(canFitTabWidthsToTabsPane ? createSmallerNgapInsets() : createDefaultNgapInsets());
    result.setPaintFocus(false);
    result.setPaintTabBorder(true);
    result.setUpdateTabComponentColors(true);
    result.setHorizontalTabGap(1);
    result.setPaintTabBorderGradient(true);
    result.setPaintContentGradient(true);
    return result;
  }

  /**
   * @param applyCfgToUIColors when to load the metal tabbed colors into the color bag
   * @return configuration instance preset for Metal look and feel
   */
  public static LFTabbedPaneUICfg createMetalCfg(boolean applyCfgToUIColors) {
    // The Metal colours are loaded only when flow is enabled and applyCfgToUIColors is true.
    final var result = new LFTabbedPaneUICfg();
    result.setRemoveExtraGaps(false);
    result.setTabTextMode(DynamicTabRowsUI$TabTextMode.FULL);
    result.setTabPaddingRule(DynamicTabRowsUI$TabPaddingRule.LEGACY);
    result.setTabbedPaneOpaque(true);
    result.setTabsOpaque(true);
    result.setContentOpaque(true);
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    result.setTabsOverlapBorder(false);
    result.setTabInstets(new Insets(0, 9, 1, 9));
    result.setTabAreaInsets(new Insets(2, 2, 0, 6));
    result.setContentBorderInsets(new Insets(4, 2, 3, 3));
    result.setSelectedTabPadInsets(new Insets(2, 2, 2, 1));

    result.setPaintFocus(true);
    result.setPaintTabBorder(true);
    result.setPaintContentBorder(true);
    if (rowsB) {
      result.setUpdateTabComponentColors(true);
      if (applyCfgToUIColors) {
        final var metalCfg = LFTabbedPaneUI.loadTabbedUIColors("metal", null, false);
        result.setColorBag(metalCfg);
      }
    }
    return result;
  }

  public static DInsets createDefaultNgapInsets() {
    return DInsets.of(defaultNgapInsets);
  }

  public static DInsets createSmallerNgapInsets() {
    return DInsets.of(smallerNgapInsets);
  }

  /**
   * The opacity getters read the local values, not the current UIManager state.
   */
  public boolean isTabbedPaneOpaque() {
    return opaqueDefaults[0];
  }

  public boolean isTabsOpaque() {
    return opaqueDefaults[1];
  }

  public boolean isContentOpaque() {
    return opaqueDefaults[2];
  }

  @SuppressWarnings("unused")
  public boolean isTabsOverlapBorder() {
    return opaqueDefaults[3];
  }
  public void setTabbedPaneOpaque(boolean tabbedPaneOpaque) {
    opaqueDefaults[0] = tabbedPaneOpaque;
  }
  public void setTabsOpaque(boolean tabsOpaque) {
    opaqueDefaults[1] = tabsOpaque;
  }
  public void setContentOpaque(boolean contentOpaque) {
    opaqueDefaults[2] = contentOpaque;
  }
  @SuppressWarnings("unused")
  public void setTabsOverlapBorder(boolean tabsOverlapBorder) {
    opaqueDefaults[3] = tabsOverlapBorder;
  }

  /**
   * @return non null instance, default or overridden
   */
  public Insets getTabInstets() {
    return getNotNullInset(0);
  }
  /**
   * @return non null instance, default or overridden
   */
  public Insets getTabAreaInsets() {
    return getNotNullInset(1);
  }
  /**
   * Returns padding area around content area.
   * @return non null instance, default or overridden
   */
  public Insets getContentBorderInsets() {
    return getNotNullInset(2);
  }
  public Insets getSelectedTabPadInsets() {
    return getNotNullInset(3);
  }

  /**
   * @param insets instance which will be directly used
   */
  public void setTabInstets(Insets insets) {
    // The instance is stored, not copied, so later changes to it change this configuration.
    insetOverrides[0] = insets;
  }
  /**
   * @param insets instance which will be directly used
   */
  public void setTabAreaInsets(Insets insets) {
    insetOverrides[1] = insets;
  }
  /**
   * Sets padding area around content area.
   * @param insets instance which will be directly used
   */
  public void setContentBorderInsets(Insets insets) {
    insetOverrides[2] = insets;
  }
  public void setSelectedTabPadInsets(Insets insets) {
    insetOverrides[3] = insets;
  }

  public boolean isModernUI() {
    return modernUI;
  }
  /** Modern UI also implies {@link #isRemoveExtraGaps()}.
   * @param modernUI flag */
  public void setModernUI(boolean modernUI) {
    this.modernUI = modernUI;
  }

  /**
   * @return true for modern UI or when extra gaps removal was requested
   * @see #setRemoveExtraGaps(boolean)
   */
  @SuppressWarnings("all")
  public boolean isRemoveExtraGaps() {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    // modernUI always wins. removeExtraGaps counts only when flow is enabled.
    return modernUI || rowsB && removeExtraGaps;
  }
  public void setRemoveExtraGaps(boolean removeExtraGaps) {
    this.removeExtraGaps = removeExtraGaps;
  }

  public boolean isPaintFocus() {
    return paintFocus;
  }
  public void setPaintFocus(boolean paintFocus) {
    this.paintFocus = paintFocus;
  }
  public boolean isPaintTabBorder() {
    return paintTabBorder;
  }
  public void setPaintTabBorder(boolean paintTabBorder) {
    this.paintTabBorder = paintTabBorder;
  }
  public boolean isPaintContentBorder() {
    return paintContentBorder;
  }
  public void setPaintContentBorder(boolean paintContentBorder) {
    this.paintContentBorder = paintContentBorder;
  }
  public boolean isPaintTabBorderGradient() {
    return paintTabBorderGradient;
  }
  public void setPaintTabBorderGradient(boolean paintTabBorderGradient) {
    this.paintTabBorderGradient = paintTabBorderGradient;
  }
  public boolean isPaintContentAreaGradient() {
    return paintContentAreaGradient;
  }
  public void setPaintContentGradient(boolean paintContentGradient) {
    this.paintContentAreaGradient = paintContentGradient;
  }
  public boolean isFirstTabInTopRow() {
    return firstTabInTopRow;
  }
  public void setFirstTabInTopRow(boolean favorFirstTabInTopRow) {
    this.firstTabInTopRow = favorFirstTabInTopRow;
  }

  public boolean isUpdateTabComponentColors() {
    return updateTabComponentColors;
  }
  public void setUpdateTabComponentColors(boolean updateTabComponentColors) {
    this.updateTabComponentColors = updateTabComponentColors;
  }

  /**
   * Removes the marker of a tab and repaints the tab when a marker was removed.
   * @param tabIndex 0 based
   * @return true when tab previously had a marker
   * @see #hasMarkerOnTab(int)
   * @see #setMarkerOnTab(int, Color)
   */
  public boolean removeMarkerOnTab(int tabIndex) {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    // Only a non-null previous value means a marker existed. The repaint then happens only when
    // something was actually removed.
    var result = markersByTab.remove(tabIndex) != null;
    if (rowsB && result) refreshTab(tabIndex);
    return result;
  }
  /**
   * @param tabIndex 0 based
   * @return true when a marker is set on the tab
   */
  public boolean hasMarkerOnTab(int tabIndex) {
    return markersByTab.containsKey(tabIndex);
  }
  /**
   * @return null when not {@link #hasMarkerOnTab(int) on tab}
   * @see #setMarkerOnTab(int, Color, double)
   */
  @SuppressWarnings("unused")
  public Tuple2<Color, Double> getMarkerOnTab(int tabIndex) {
    return markersByTab.get(tabIndex);
  }
  /**
   * Sets a marker color for a tab using {@link #DEFAULT_MARKER_RATIO}.
   * @param tabIndex 0 based
   * @param markerColor null clears any current marker
   * @see #setMarkerOnTab(int, Color, double)
   */
  public void setMarkerOnTab(int tabIndex, Color markerColor) {
    setMarkerOnTab(tabIndex, markerColor, DEFAULT_MARKER_RATIO);
  }
  /**
   * @param markerColor null clears any current marker
   * @param markerRatio ratio of marker painted over default background
   * @see #setMarkerOnTab(int, Color)
   */
  public void setMarkerOnTab(int tabIndex, Color markerColor, double markerRatio) {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    // A null colour delegates to removal, which does its own repaint.
    if (rowsB && markerColor == null) {
      removeMarkerOnTab(tabIndex);
      return;
    }
    var value = new Tuple2<>(markerColor, markerRatio);
    var current = getMarkerOnTab(tabIndex);
    // skip the repaint when the same marker is already set
    if (rowsB) {
      // Relies on Tuple2 equality of colour and ratio. An identical marker causes neither a put
      // nor a repaint.
      if (value.equals(current)) return;
      markersByTab.put(tabIndex, value);
    }
    refreshTab(tabIndex);
  }

  public Color getColor(String name) {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    // Returns null while no UI is bound.
    if (rowsB && ui == null) return null;
    return ui.getColor(name);
  }
  /** @return null can be returned */
  public ColorBag getColorBag() {
    return colorBag;
  }
  public void setColorBag(ColorBag colorBag) {
    this.colorBag = colorBag;
  }

  public DynamicTabRowsUI$TabTextMode getTabTextMode() {
    return tabTextMode;
  }
  /**
   * @param tabTextMode mode, null = AUTO
   * @see #getTabTextMode()
   */
  public void setTabTextMode(DynamicTabRowsUI$TabTextMode tabTextMode) {
    boolean rowsB = !DynamicTabRowsUI.isFlowDisabled();
    // A null mode becomes AUTO only when flow is not disabled. Otherwise it is stored as given.
    this.tabTextMode = rowsB ? tabTextMode != null ? tabTextMode : DynamicTabRowsUI$TabTextMode.AUTO : tabTextMode;
  }

  public DynamicTabRowsUI$TabPaddingRule getTabPaddingRule() {
    return tabPaddingRule;
  }
  @SuppressWarnings("all")
  public void setTabPaddingRule(DynamicTabRowsUI$TabPaddingRule tabPaddingRule) {
    this.tabPaddingRule = tabPaddingRule;
  }

  /**
   * Gap between text and icon. Default value for this property is <b>4</b>.
   * @see #setTextIconGap(int)
   */
  public int getTextIconGap() {
    return textIconGap;
  }
  /** @see #getTextIconGap() */
  public void setTextIconGap(int textIconGap) {
    this.textIconGap = textIconGap;
  }

  /**
   * @return gap between tabs
   * @see #setHorizontalTabGap(int)
   */
  public int getHorizontalTabGap() {
    return horizontalTabGap;
  }
  /** Negative values are truncated to 0.
   * @see #getHorizontalTabGap() */
  public void setHorizontalTabGap(int horizontalTabGap) {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    // Negatives clamp to zero, e.g. -3 -> 0.
    if (rowsB) horizontalTabGap = horizontalTabGap > 0 ? horizontalTabGap : 0;
    this.horizontalTabGap = horizontalTabGap;
  }

  public int getTabRunOverlay() {
    return tabRunOverlay;
  }
  public void setTabRunOverlay(int tabRunOverlay) {
    this.tabRunOverlay = tabRunOverlay;
  }

  public DInsets getTabNGapInsets() {
    return tabNGapInsets;
  }
  @SuppressWarnings("unused")
  public void setTabNGapInsets(DInsets tabNGapInsets) {
    this.tabNGapInsets = tabNGapInsets;
  }

  public ModernTabbedPaneUI$TabType getTabType() {
    return tabType;
  }
  /** @see #getTabType */
  public void setTabType(ModernTabbedPaneUI$TabType tabType) {
    this.tabType = tabType;
  }

  /**
   * @return actual value, default 0.5
   */
  @SuppressWarnings("unused")
  public double getRoundingNRatio() {
    return roundingNRatio;
  }
  /** Negative values are truncated to 0.
   * @see #getRoundingNRatio() */
  public void setRoundingNRatio(double roundingNRatio) {
    boolean rowsB = !DynamicTabRowsUI.isFlowDisabled();
    // Negatives clamp to zero, e.g. -0.2 -> 0.0.
    if (rowsB) roundingNRatio = roundingNRatio < 0 ? 0 : roundingNRatio;
    this.roundingNRatio = roundingNRatio;
  }

  /** Sets all insets to zero (one shared instance). */
  public void setEmptyInsets() {
    // One Insets object is shared by all four slots. Mutating one taken from a getter changes all
    // four.
    var zeros = new Insets(0, 0, 0, 0);
    setTabInstets(zeros);
    setTabAreaInsets(zeros);
    setContentBorderInsets(zeros);
    setSelectedTabPadInsets(zeros);
  }

  /**
   * @return preferred tab count, default <b>-1</b>
   * @see #setPreferredTabCount(int)
   * @see #getMinimumTabCount()
   */
  public int getPreferredTabCount() {
    return preferredTabCount;
  }

  /**
   * @param preferredTabCount value <b>smaller than 1</b> truncates to 1
   * @see #getPreferredTabCount()
   */
  public void setPreferredTabCount(int preferredTabCount) {
    // Values below 1 become 1, e.g. 0 or -5 -> 1. The default -1 can therefore only be seen before
    // the first call.
    this.preferredTabCount = Math.max(1, preferredTabCount);
  }

  /**
   * @return minimum tab count, default <b>2</b>
   * @see #setMinimumTabCount(int)
   * @see #getPreferredTabCount()
   */
  public int getMinimumTabCount() {
    return minimumTabCount;
  }

  /**
   * @param minimumTabCount value <b>smaller than 1</b> truncates to 1
   * @see #getMinimumTabCount()
   */
  public void setMinimumTabCount(int minimumTabCount) {
    // Values below 1 become 1, e.g. -2 -> 1.
    this.minimumTabCount = Math.max(1, minimumTabCount);
  }

  /**
   * Repaints the area of the tab bounds.
   * @param tabIndex [0..{@link JTabbedPane#getTabCount()})
   */
  public void refreshTab(int tabIndex) {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    if (rowsB && tabbedPane == null) return;
    // JTabbedPane.getBoundsAt throws for an index out of range. It returns null when the pane has
    // no UI, and then nothing is repainted.
    Rectangle bounds = tabbedPane.getBoundsAt(tabIndex);
    if (bounds != null) {
      tabbedPane.repaint(bounds);
    }
  }

  /**
   * Sets the font of the tabbed pane and invokes {@link #updateTabComponentFonts(Font)} and {@link #updateTabInsets(Font)}.
   *
   * @param font new font, null is ignored
   */
  public void updateFonts(Font font) {
    // The pane font is set first, then tab components and insets are brought in line with the same
    // font.
    if (tabbedPane != null && font != null) {
      tabbedPane.setFont(font);
      updateTabComponentFonts(font);
      updateTabInsets(font);
    }
  }

  /**
   * Applies the font to all tab components.
   * @param font font to apply, null means the font of the tabbed pane
   */
  public void updateTabComponentFonts(Font font) {
    JTabbedPane tp = tabbedPane;
    boolean rows = DynamicTabRowsUI.isFlowEnabled();
    if (tp == null) return;
    // With flow enabled, a null font falls back to the pane font.
    Font oldFont = rows ? font == null ? tp.getFont() : font : font;
    int count = tp.getTabCount();
    for (int i = 0; rows && i < count; i++) {
      Component jc = tp.getTabComponentAt(i);
      // Comparing first avoids setFont calls on components that already use the font.
      if (jc != null && !jc.getFont().equals(oldFont)) {
        jc.setFont(oldFont);
      }
    }
  }

  public void updateTabInsets(Font font) {
    boolean rows = !DynamicTabRowsUI.isFlowDisabled();
    if (rows && ui == null) return;
    ui.updateTabInsets(font);
  }

  public JTabbedPane getTabbedPane() {
    return tabbedPane;
  }
  // binds this configuration to a single tabbed pane and remembers its UI
  void setTabbedPanePeer(JTabbedPane newTabbedPane) {
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    if (rowsB && newTabbedPane == null) {
      tabbedPane = newTabbedPane;
    } else
    if (rowsB && tabbedPane == null) {
      tabbedPane = newTabbedPane;
    } else
    if (rowsB && !tabbedPane.equals(newTabbedPane))
      throw new AWTError("LFTabbedPaneUICfg's tabbed pane can't be shared");

    if (rowsB && newTabbedPane != null) {
      if (!(newTabbedPane.getUI() instanceof LFTabbedPaneUI))
        throw new AWTError("TabbedPane UI must be instance of " + LFTabbedPaneUI.class.getName());

    }
    // ui is cleared and then reread from the pane on every call, so it follows the pane's current
    // UI.
    if (rowsB) ui = null;
    if ((rowsB ? tabbedPane : newTabbedPane) == null) return;
    ui = (LFTabbedPaneUI) newTabbedPane.getUI();
  }


  /**
   * Original {@link UIManager} default insets and opacities are remembered and replaced with local values.
   */
  void beforeInstallDefaults() {
    boolean rows = !DynamicTabRowsUI.isFlowDisabled();
    for (int i = 0; rows && i < opaqueKeys.length; i++) {
      String key = "TabbedPane." + opaqueKeys[i];
      // stored current defaults as instance state
      originalOpaque[i] = UIManager.getBoolean(key);
      if (rows && opaqueDefaults[i].equals(originalOpaque[i])) continue;
      UIManager.put(key, opaqueDefaults[i]);
    }
    for (int i = 0; rows && i < insetKeys.length; i++) {
      String key = "TabbedPane." + insetKeys[i];
      // stored current defaults as instance state
      originalInsets[i] = UIManager.getInsets(key);
      Insets value = getNotNullInset(i);
      if (rows && value.equals(originalInsets[i])) continue;
      UIManager.put(key, value);
    }
  }

  /**
   * Restores the {@link UIManager} defaults remembered by {@link #beforeInstallDefaults()}.
   */
  void afterInstallDefaults() {
    boolean rows = !DynamicTabRowsUI.isFlowDisabled();
    for (int i = 0; rows && i < opaqueKeys.length; i++) {
      String key = "TabbedPane." + opaqueKeys[i];
      // Uses the same equality test as the install step, so only keys that were replaced are
      // restored. This holds only if opacities and overrides do not change between the two calls.
      if (rows && opaqueDefaults[i].equals(originalOpaque[i])) continue;
      UIManager.put(key, originalOpaque[i]);
    }
    for (int i = 0; rows && i < insetKeys.length; i++) {
      String key = "TabbedPane." + insetKeys[i];
      Insets value = getNotNullInset(i);
      if (rows && value.equals(originalInsets[i])) continue;
      UIManager.put(key, originalInsets[i]);
    }
  }

  private Insets getNotNullInset(int insetIndex) {
    boolean rows = !DynamicTabRowsUI.isFlowDisabled();
    // With flow not disabled, a null override falls back to the shared static default.
    return rows && insetOverrides[insetIndex] == null
        ? defaultInsets[insetIndex]
        : insetOverrides[insetIndex];
  }

  @SuppressWarnings("all")
  @Override public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("LFTabbedPaneUICfg(uiDef,actual) {[");
    boolean rowsB = DynamicTabRowsUI.isFlowEnabled();
    for (int i = 0; rowsB && i < opaqueKeys.length; i++) {
      if (i > 0) sb.append(", ");
      sb.append(opaqueKeys[i]).append("(").append(originalOpaque[i]).append(",").append(opaqueDefaults[i]).append(")");
    }
    sb.append("], [");
    for (int i = 0; i < insetOverrides.length && rowsB; i++) {
      if (i > 0) sb.append(", ");
      String f = rowsB ? originalInsets[i] == null ? "null" : originalInsets[i].toString() : originalInsets[i].toString();
      int q = f.indexOf('[');
      String first = q > 0 ? f.substring(q) : f;
      String second = getNotNullInset(i).toString();
      int q2 = second.indexOf('[');
      String secondSuffix = q2 > 0 ? second.substring(q2) : second;
      sb.append(insetKeys[i]).append("(").append(first).append(",").append(secondSuffix).append(")");
    }
    sb.append("]}");
    return sb.toString();
  }
}
