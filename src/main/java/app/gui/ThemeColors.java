/*
 * Resolves theme colors, color bags, a size ratio, icons and a UI-key color map for the look and
 * feel. resolveValue dispatches each descriptor on its value type. Colors go through a shared
 * override map that the static block seeds and that resolveColor fills as it looks colors up. Icon
 * creation picks an SVG or raster path, and both share a loader cache keyed by mapper key; raster
 * icons also use an icon-source cache. The four public bags are built once during class
 * initialization and are handed out by resolveBag.
 */
package app.gui;

import com.ib.jolt.gui.IconDescriptor;
import com.ib.jolt.gui.JoltColorTools;
import com.ib.jolt.gui.components.icons.IconProviderIf;
import com.ib.jolt.gui.components.icons.IconProviderIf.IconTypes;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.UIKeysColorBag;
import com.ib.jolt.util.log.LogWriter;
import com.ib.jolt.util.res.color.Theme;
import com.ib.jolt.util.res.color.ThemeReferenceHolder;

import java.awt.Color;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import feature.svg.SvgIconLoaders;
import feature.svg.SvgRenderer;
import feature.svg.SvgResourceLoader;

import jclient.ColumnHeaderMenu;
import jclient.ClientContext;

import veldaren.plaf.CircleStatus;
import veldaren.plaf.ColorTransforms;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernComboBoxUI;

import jutils.FloatDimension;

import calvarel.ia.gui.LookAndFeelKeys;

import jalvatra.api.ExtendedAttributeDescriptor;

import twslaunch.veldaren.plaf.ModernFieldPopup;
import twslaunch.veldaren.plaf.ModernFieldPopupColors;
import twslaunch.trader.common.BasicImageIcon;
import twslaunch.trader.common.IconLoader;
import twslaunch.trader.common.IconSource;
import twslaunch.trader.common.ResourceIconLoader;

public class ThemeColors {

  /**
   * Holds one loader per mapper key for the life of the class; nothing removes entries, so each
   * distinct key creates a loader only once.
   */
  private static final Map<String, IconLoader> loaderCache = new HashMap<>();
  private static final int DEFAULT_ICON_SIZE = 32;
  /**
   * Icon sources keyed by image icon key; clearImageIconCache empties it so the next request
   * rebuilds sources from their loaders.
   */
  private static final Map<String, IconSource> imageIconCache = new LruCache();
  /**
   * Shared color cache for resolveColor. It is declared before the static block, and must stay so,
   * because static initializers run in text order and the block writes into it.
   */
  private static Map<ExtendedAttributeDescriptor<Color>, Object> colorOverrides = new HashMap<>();

  /**
   * Built for whatever theme is current when the class loads; a later theme change does not
   * rebuild it.
   */
  public static final UIColorBag themeBag = createThemeBag(ThemeReferenceHolder.getTheme()).close();
  /**
   * Always built from the dark theme, whatever theme is current.
   */
  public static final UIColorBag darkBag = createThemeBag(Theme.DARK);
  public static final UIColorBag dialogBag = createDialogBag().close();
  public static final UIColorBag editableBag = createEditableBag().close();
  // Keys listed here are never resolved by this class
  private static Set<ExtendedAttributeDescriptor<Color>> colorKeys = ThemeMode.restrictColorKeys ? new HashSet<>(Arrays.asList(
      LookAndFeelKeys.COLOR_CANVAS_BG,
      LookAndFeelKeys.COLOR_TILE_BG_1,
      LookAndFeelKeys.COLOR_DIALOG_BACKGROUND,
      LookAndFeelKeys.COLOR_DEFAULT_DIVIDER_FG,
      LookAndFeelKeys.COLOR_GRAY_TEXT_FG_03,
      LookAndFeelKeys.COLOR_POSITIVE_GREEN_BG,
      LookAndFeelKeys.COLOR_NEGATIVE_RED_BG,
      LookAndFeelKeys.COLOR_DEFAUFLT_BUTTON_BG,
      LookAndFeelKeys.COLOR_SECONDARY_BUTTON_BG,

      LookAndFeelKeys.MOSAIC_TABLE_HEADER_FG                          ,
      LookAndFeelKeys.MOSAIC_TABLE_HEADER_BG                          ,
      LookAndFeelKeys.MOSAIC_TABLE_HEADER_FOCUSED_FG                  ,
      LookAndFeelKeys.MOSAIC_TABLE_HEADER_FOCUSED_BG                  ,
      LookAndFeelKeys.MOSAIC_MOSAIC_GRIDCOLOR)) : null;

  static {
    // Seeds the cache so these keys resolve without a UIManager or ColorTransforms lookup. Each
    // Mosaic V2 color takes the first or second variant as ThemeMode chooses. The focused table
    // header gets fixed black text on the column header menu background.
    cacheColor(LookAndFeelKeys.MOSAIC_V2_TILE_BACKGROUND_1        , selectMosaicColor(ModernLookAndFeel.TILE_BACKGROUND_1));
    cacheColor(LookAndFeelKeys.MOSAIC_V2_BLADE_BACKGROUND         , selectMosaicColor(ModernLookAndFeel.BLADE_BACKGROUND));
    cacheColor(LookAndFeelKeys.MOSAIC_V2_BLADE_HIGHLIGHT          , selectMosaicColor(ModernLookAndFeel.BLADE_HIGHLIGHT));
    cacheColor(LookAndFeelKeys.MOSAIC_V2_BLADE_SHADOW             , selectMosaicColor(ModernLookAndFeel.BLADE_SHADOW));
    cacheColor(LookAndFeelKeys.MOSAIC_V2_BLADE_BACKGROUND_ALT     , selectMosaicColor(ModernLookAndFeel.BLADE_BACKGROUND_ALT));
    cacheColor(LookAndFeelKeys.MOSAIC_V2_CANVAS_BACKGROUND        , selectMosaicColor(ModernLookAndFeel.CANVAS_BACKGROUND));
    cacheColor(LookAndFeelKeys.MOSAIC_TABLE_HEADER_FOCUSED_FG     , Color.BLACK);
    cacheColor(LookAndFeelKeys.MOSAIC_TABLE_HEADER_FOCUSED_BG     , ColumnHeaderMenu.getBackgroundColor());
  }

  /**
   * Dispatches on the descriptor's declared value type, and each branch casts the result back to
   * T. A null descriptor or a value type other than Color, UIColorBag, Double or StringMap yields
   * null.
   */
  public static <T> T resolveValue(ExtendedAttributeDescriptor<T> id) {
    if (id == null) {
      return null;
    }

    if (id.getValueType().equals(Color.class)) {
      return (T)resolveColor((ExtendedAttributeDescriptor<Color>) id);

    } else if (id.getValueType().equals(UIColorBag.class)) {
      return (T)resolveBag((ExtendedAttributeDescriptor<UIColorBag>) id);

    } else if (id.getValueType().equals(Double.class)) {
      return (T)resolveDouble((ExtendedAttributeDescriptor<Double>) id);

    } else if (id.getValueType().equals(UIKeysColorBag.StringMap.class)) {
      return (T)buildUiKeyMap((ExtendedAttributeDescriptor<UIKeysColorBag.StringMap>) id);

    } else {
      return null;
    }
  }

  /**
   * Lookup order is the blocked-key set, then the cache, then a source chosen by key. The grid
   * color is fixed at RGB 30,30,30. Names starting with "MosaicUIColors" go to ColorTransforms,
   * and any other name is read from UIManager defaults.
   */
  static Color resolveColor(ExtendedAttributeDescriptor<Color> id) {
    if (colorKeys != null && colorKeys.contains(id)) {
      return null;
    }

    Color result = (Color) colorOverrides.get(id);
    if (result == null) {
      if (LookAndFeelKeys.MOSAIC_MOSAIC_GRIDCOLOR.equals(id)) {
        result = new Color(30, 30, 30);
      } else if (id.getName().startsWith("MosaicUIColors")) {
        result = getMosaicColor(id.getName());
      } else {
        result = getUiDefaultColor(id.getName());
      }
      // cacheColor skips null, so a key with no color is looked up again on every call instead of
      // being cached as missing.
      cacheColor(id, result);
    }
    return result;
  }

  /**
   * Matches keys by reference, so only the very descriptor constants from LookAndFeelKeys hit; any
   * other key returns null.
   */
  static UIColorBag resolveBag(ExtendedAttributeDescriptor<UIColorBag> id) {
    if (LookAndFeelKeys.UI_COLORS_COMBOBOX == id) {
      return ModernComboBoxUI.colorBag;
    } else if (LookAndFeelKeys.UI_COLORS_BUTTONPOPUP == id) {
      return themeBag;
    } else if (LookAndFeelKeys.UI_COLORS_EXPANDABLE == id) {
      return dialogBag;
    } else {
      return null;
    }
  }

  /**
   * Only the modern combo box height ratio is known, at 3; every other key gives null.
   */
  static Double resolveDouble(ExtendedAttributeDescriptor<Double> id) {
    if (LookAndFeelKeys.COMBOBOX_MODERN_HEIGHT_RATIO == id) {
      return 3d;
    } else {
      return null;
    }
  }

  /**
   * A null descriptor gives null. Otherwise the descriptor's SVG flag alone picks the rendering
   * path.
   */
  static IconProviderIf<Icon> createIcon(IconDescriptor descriptor) {
    if (descriptor == null) {
      return null;
    }

    if (descriptor.isSvg()) {
      return createSvgIcon(descriptor);
    } else {
      return createRasterIcon(descriptor);
    }
  }

  /**
   * Returns null when the loader cannot find the icon resource. Explicit SVG colors take
   * precedence over the single descriptor color, which is wrapped as a one-element array.
   */
  private static IconProviderIf<Icon> createSvgIcon(IconDescriptor id) {
    IconProviderIf<Icon> result = null;
    IconLoader loader = getMapperLoader(id);
    URL iconUrl = loader.getResource(id.getIconName());
    if (iconUrl == null) {
      return null;
    }
    String svgUrl = iconUrl.toString();
    int iconHeight = id.getHeight();

    Color[] colors = id.getSvgColors();
    boolean svgColorsProvided = colors != null && colors.length > 0;
    Color color = id.getColor();
    if (!svgColorsProvided && color != null) {
      colors = new Color[] {color};
    }

    // A height of -1 means the size comes from the SVG itself. Without a width, the natural height
    // is used. With a width, the height is scaled to keep the aspect ratio: a 24x16 SVG asked for
    // width 36 gets height round(16*36/24) = 24.
    if (iconHeight == -1) {
      FloatDimension iconSize = SvgRenderer.getSize(svgUrl);

      if (id.getWidth() == -1) {
        iconHeight = Math.round(iconSize.getHeight());
      } else {
        iconHeight = Math.round(iconSize.getHeight() * id.getWidth() / iconSize.getWidth()); // keep ratio
      }
    }

    ImageIcon icon = new ImageIcon(SvgRenderer.renderImage(svgUrl, iconHeight, colors));
    if (icon != null) {
      // With an explicit color array, the provider has only the main icon. Otherwise disabled,
      // rollover and clicked variants are rendered, each in its own state color. A variant stays
      // null when its color is null or its type is excluded.
      if (svgColorsProvided) {
        result = IconProviderIf.createIconProvider(icon);
      } else {
        result = IconProviderIf.createIconProvider(
            icon,
            createStateIcon(id, IconTypes.DISABLED, svgUrl, iconHeight, id.getDisabledColor()),
            createStateIcon(id, IconTypes.ROLLOVER, svgUrl, iconHeight, id.getRollOverColor()),
            createStateIcon(id, IconTypes.CLICKED, svgUrl, iconHeight, id.getClickedColor())
        );
      }
    }

    return result;
  }

  /**
   * Width and height of -1 mean not requested. The final size feeds both the main icon and every
   * state icon, so all variants match.
   */
  private static IconProviderIf<Icon> createRasterIcon(IconDescriptor descriptor) {
    IconProviderIf<Icon> result = null;
    Icon mainIcon = null;
    Icon disabledIcon = null;
    Icon rolloverIcon = null;
    Icon clickedIcon = null;

    IconSource iconSource = getImageIcon(descriptor);

    int width = descriptor.getWidth();
    boolean preferWidth = width != -1;
    int height = descriptor.getHeight();
    boolean preferHeight = height != -1;
    Color color = descriptor.getColor();
    boolean maskIcon = descriptor.hasExtraMaskInfo();

    // With an initial size, neither dimension requested takes the full initial size. One requested
    // dimension scales the other by the same factor: initial 20x10 with width 40 gives factor 2
    // and height 20. Both requested are kept as given.
    if (descriptor.isInitSizeDefined()) {
      // Provided initial icon size
      if (!preferHeight && !preferWidth) {
        width = descriptor.getInitWidth();
        height = descriptor.getInitHeight();
      }

      if (!preferHeight && preferWidth) {
        float percentage = (float) width / (descriptor.getInitWidth());
        height = Math.round(descriptor.getInitHeight() * percentage);
      } else if (!preferWidth && preferHeight) {
        float percentage = (float) height / (descriptor.getInitHeight());
        width = Math.round(descriptor.getInitWidth() * percentage);
      }

      // Masked icons are skipped here because the masked rendering below replaces the main icon.
      if (!maskIcon) {
        mainIcon = iconSource.getScaledIcon(width);
      }
    } else {
      // Without an initial size, the base icon is scaled to the requested width or taken at its
      // default size. A requested height that differs rescales the width proportionally. Otherwise
      // both dimensions come from the icon itself.
      mainIcon = preferWidth ? iconSource.getScaledIcon(width) : iconSource.getDefaultIcon();
      if (mainIcon != null) {
        if (preferHeight && height != mainIcon.getIconHeight()) {
          float percentage = (float) height / (mainIcon.getIconHeight());
          width = Math.round(mainIcon.getIconWidth() * percentage);
          if (!maskIcon) {
            mainIcon = iconSource.getScaledIcon(width);
          }

        } else {
          height = mainIcon.getIconHeight();
          width = mainIcon.getIconWidth();
        }
      } else {
        // With no base icon there is nothing to mask, so the provider stays null below.
        maskIcon = false;
      }
    }

    if (maskIcon) {
      mainIcon = iconSource.getMaskedIcon(color, width, height, descriptor.isFlat(), descriptor.getIntensity());
    }

    if (mainIcon != null) {
      // A disabled variant is built only when its intensity is positive. It is tinted with the
      // disabled color, falling back to the main color when that is null.
      if (!descriptor.isTypeExluded(IconTypes.DISABLED) &&
          descriptor.getDisabledIntensity() > 0) {
        Color tintColor = descriptor.getDisabledColor();
        if (tintColor == null) {
          tintColor = color;
        }
        disabledIcon = iconSource.getMaskedIcon(tintColor, width, height, descriptor.isFlat(), descriptor.getDisabledIntensity());
      }
      if (!descriptor.isTypeExluded(IconTypes.ROLLOVER)) {
        rolloverIcon = iconSource.getRolloverIcon(width);
      }
      if (!descriptor.isTypeExluded(IconTypes.CLICKED)) {
        clickedIcon = iconSource.getClickedIcon(width);
      }

      // Rollover and clicked variants use the width alone, so their height follows the source's
      // own scaling.
      result = IconProviderIf.createIconProvider(mainIcon, disabledIcon, rolloverIcon, clickedIcon);
    }

    return result;
  }

  static void clearImageIconCache() {
    imageIconCache.clear();
  }

  /**
   * Sources are created on first request per image icon key. Descriptors sharing a key share one
   * source, even when their names or initial sizes differ.
   */
  private static IconSource getImageIcon(IconDescriptor descriptor) {
    IconSource result = imageIconCache.get(descriptor.getImageIconKey());
    if (result == null) {
      result = IconSource.create(
          descriptor.getIconName(),
          descriptor.getRolloverName(),
          descriptor.getClickedName(),
          getMapperLoader(descriptor),
          descriptor.getInitWidth(),
          descriptor.getInitHeight(),
          descriptor.isAnimated() ? BasicImageIcon.ImageType.ANIMATED :
              BasicImageIcon.ImageType.DEFAULT);

      imageIconCache.put(descriptor.getImageIconKey(), result);
    }
    return result;
  }

  /**
   * SVG descriptors get the shared default SVG loader or a resource loader on their reference
   * class and path. Raster default loaders are chosen by mapper type: LIGHT, DARK, or the general
   * default for any other type.
   */
  private static IconLoader getMapperLoader(IconDescriptor id) {
    IconLoader result = loaderCache.get(id.getMapperKey());
    if (result == null) {
      IconDescriptor.MapperType type = null;

      if (id.isSvg()) {
        result = id.isDefaultLoader() ?
            SvgIconLoaders.DEFAULT_LOADER :
            new SvgResourceLoader(id.getRefClazz(), id.getRefPath());
      } else {
        type = id.getMapperType();
        if (id.isDefaultLoader()) {
          switch (id.getMapperType()) {
            case LIGHT:
              result = ResourceIconLoader.LIGHT_LOADER;
              break;

            case DARK:
              result = ResourceIconLoader.DARK_LOADER;
              break;

            default:
              result = IconSource.DEFAULT_LOADER;
              break;
          }
        } else {
          // Custom raster loaders apply a mask only for COMMON and apply color for every type
          // except MASKED_BW.
          boolean applyMask = type == IconDescriptor.MapperType.COMMON;
          boolean applyColor = type != IconDescriptor.MapperType.MASKED_BW;
          result = new ResourceIconLoader(id.getRefClazz(), id.getRefPath(), applyMask, applyColor);
        }
      }
      loaderCache.put(id.getMapperKey(), result);
    }
    return result;
  }

  /**
   * Renders one state variant of an SVG at the main icon's height in a single color. It returns
   * null when that color is null or the descriptor excludes this state.
   */
  private static ImageIcon createStateIcon(
      IconDescriptor id,
      IconProviderIf.IconTypes iconType,
      String svgUrl,
      int iconHeight,
      Color color
  ) {
    ImageIcon imageIcon = null;
    if (color != null && !id.isTypeExluded(iconType)) {
      imageIcon = new ImageIcon(SvgRenderer.renderImage(svgUrl, iconHeight, new Color[] {color}));
    }
    return imageIcon;
  }

  /**
   * Returns an empty map for any key but the UI key mapping. For that key, each public String
   * field of CircleStatus names an entry and holds a UIManager key. The entry value is
   * "key;themeKey;color", with the first and last character of each color string removed.
   */
  static UIKeysColorBag.StringMap buildUiKeyMap(ExtendedAttributeDescriptor<UIKeysColorBag.StringMap> id) {
    UIKeysColorBag.StringMap result = new UIKeysColorBag.StringMap();
    if (LookAndFeelKeys.UI_COLORS_UIKEY_MAPPING == id) {
      int missingColorOverrideCount = 0;
      for(Field f : CircleStatus.class.getFields()) {
        if (f.getType().equals(String.class)) {
          String uiKey = f.getName();
          String uiKeyValue=null;
          // A field whose value cannot be read is logged and skipped, so one bad field does not
          // stop the map from being built.
          try {
            uiKeyValue=(String)f.get(null);
          } catch (Exception e) {
            LogWriter.Error(ThemeColors.class, "UIKeys filed", uiKey, "Can not get value!", e);
            continue;
          }
          Color uiDefaultColor = UIManager.getDefaults().getColor(uiKeyValue);
          Color lafColor = UIManager.getLookAndFeelDefaults().getColor(uiKeyValue);
          if (uiDefaultColor != null || lafColor != null) {
            String managerColorStr=JoltColorTools.toAdvancedColorString(uiDefaultColor, true, true);
            StringBuilder uikeyMapBuilder = new StringBuilder(64);
            uikeyMapBuilder.append(uiKeyValue);
            uikeyMapBuilder.append(';').append(ClientContext.getInstance().getUiSettings().getThemeKey());
            uikeyMapBuilder.append(';').append(managerColorStr.substring(1,managerColorStr.length()-1));
            // The look-and-feel color is appended as a fourth part only when it differs from the
            // UIManager default. Otherwise the entry has three parts.
            if (lafColor != null && !JoltColorTools.equalColors(uiDefaultColor, lafColor, true, true)) {
              String lafColorStr=JoltColorTools.toAdvancedColorString(lafColor, true, true);
              uikeyMapBuilder.append(';').append(lafColorStr.substring(1,lafColorStr.length()-1));
            }
            result.put(uiKey, uikeyMapBuilder.toString());
          } else {
            LogWriter.Warn(ThemeColors.class, "No color found for key:", uiKey, uiKeyValue);
            missingColorOverrideCount++;
          }
        }
      }
      // Logged once per build, even when the count is zero.
      LogWriter.Warn(ThemeColors.class, "Missing color value count:", missingColorOverrideCount);
    }
    return result;
  }


  /** The color of the look and feel key, as the theme resolves it. */
  public static Color getUiDefaultColor(ExtendedAttributeDescriptor<Color> id) {
    return resolveColor(id);
  }

  /**
   * Reads UIManager defaults directly, with none of the blocking or caching that resolveColor
   * applies.
   */
  static Color getUiDefaultColor(String key) {
    return UIManager.getDefaults().getColor(key);
  }

  static Color getMosaicColor(String key) {
    return ColorTransforms.getColor(key);
  }

  private static void cacheColor(ExtendedAttributeDescriptor<Color> key, Color color) {
    if (color != null) {
      ThemeColors.colorOverrides.put(key, color);
    }
  }

  /**
   * The choice is made per call, but the static block calls it only once at class load, so seeded
   * colors keep the variant chosen then.
   */
  private static Color selectMosaicColor(ModernLookAndFeel laf) {
    return ThemeMode.useFirstVariant() ? laf.firstColor() : laf.secondColor();
  }

  /**
   *  Creates a color bag with the editable field and popup outline colors of the current theme.
   */
  public static UIColorBag createEditableBag() {
    // Fills the editable foreground and background, their disabled forms and the popup outline
    // from the current ModernFieldPopup colors, on a bag tied to the current theme.
    ModernFieldPopupColors mfport = ModernFieldPopup.getColors();
    UIColorBag result = UIColorBag.of(ThemeReferenceHolder.getTheme());

    result.putWithTheme(UIColorBag.ColorKey.EDITABLE_FG,              mfport.getEditableForeground(), null);
    result.putWithTheme(UIColorBag.ColorKey.EDITABLE_BG,              mfport.getEditableBackground(), null);
    result.putWithTheme(UIColorBag.ColorKey.EDITABLE_DISABLED_FG,     mfport.getEditableDisabledForeground(), null);
    result.putWithTheme(UIColorBag.ColorKey.EDITABLE_DISABLED_BG,     mfport.getEditableDisabledBackground(), null);
    result.putWithTheme(UIColorBag.ColorKey.POPUP_OUTLINE,            mfport.getPopupOutline(), null);

    return result;
  }

  public static UIColorBag createThemeBag(Theme theme) {
    // Foreground and arrow colors are stored as UI keys rather than colors. List and popup colors
    // are copied from a combo box bag.
    UIColorBag result = UIColorBag.of(theme);

    result.putWithUiKEy(UIColorBag.ColorKey.FOREGROUND,                 "ModernDropDownDefault.foreground");
    result.putWithUiKEy(UIColorBag.ColorKey.DEFAULT_ARROW,              "ModernDropDownDefaultArrow");
    result.putWithUiKEy(UIColorBag.ColorKey.DISABLED_ARROW,             "ModernDropDownDisabledArrow");
    // For the current theme, the combo box UI's shared bag is reused. For any other theme, a fresh
    // one is built, so darkBag gets dark list colors even under a light theme.
    UIColorBag actual = ThemeReferenceHolder.getTheme().equals(theme) ? ModernComboBoxUI.colorBag : ModernComboBoxUI.createColorBag(theme);
    result.put(UIColorBag.ColorKey.LIST_BG            , actual.getListBg());
    result.put(UIColorBag.ColorKey.LIST_FG            , actual.getListFg());
    result.put(UIColorBag.ColorKey.LIST_SELECTED_BG   , actual.getListSelectedBg());
    result.put(UIColorBag.ColorKey.LIST_SELECTED_FG   , actual.getListSelectedFg());
    result.put(UIColorBag.ColorKey.LIST_SEPARATOR     , actual.getListSeparator());
    result.put(UIColorBag.ColorKey.POPUP_BORDER       , actual.getPopupBorder());
    result.put(UIColorBag.ColorKey.POPUP_OUTLINE      , actual.getPopupOutLine());

    return result;
  }

  public static UIColorBag createDialogBag() {
    // All four entries are UI key names, so their colors depend on what UIManager holds for those
    // keys.
    UIColorBag result = UIColorBag.of(ThemeReferenceHolder.getTheme());

    result.putWithUiKEy(UIColorBag.ColorKey.BACKGROUND,                 "ModernDialogDefault.background");
    result.putWithUiKEy(UIColorBag.ColorKey.LIST_SEPARATOR,             "ModernDialogDefaultdivider.foreground");
    result.putWithUiKEy(UIColorBag.ColorKey.FOREGROUND,                 "ModernsecondaryText.foreground");
    result.putWithUiKEy(UIColorBag.ColorKey.ROLLOVER_FG,                "ModernprimaryText.foreground");

    return result;
  }

}
