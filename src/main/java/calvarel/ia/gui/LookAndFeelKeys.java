package calvarel.ia.gui;

import java.awt.Color;

import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.UIKeysColorBag;

import jalvatra.api.ExtendedAttributeDescriptor;

/**
 * Keys of the look-and-feel values the analytics screens ask the client for: colors (named after
 * the UI defaults they are read from), color bags, sizes, and the size, style and color variants
 * of the built components.
 */
public final class LookAndFeelKeys
{
	private LookAndFeelKeys() { }

	/** Size variant of a built component. */
	public enum LFSize { DEFAULT, SMALL, LARGE }

	/** Style variant of a built component. */
	public enum LFStyle { DEFAULT, ICON_ONLY, TEXT_ONLY, BORDERLESS, COMBOBOX }

	/** Color variant of a built component. */
	public enum LFColor { DEFAULT, PRIMARY, SECONDARY }

	/** Prefix of the keys of the tile layout colors, which are cached when the theme loads. */
	private static final String MOSAIC_PREFIX = "TileLayout.";

	public static final ExtendedAttributeDescriptor<Color> COLOR_CANVAS_BG = color("Panel.background");
	public static final ExtendedAttributeDescriptor<Color> COLOR_TILE_BG_1 = color("Table.background");
	public static final ExtendedAttributeDescriptor<Color> COLOR_DIALOG_BACKGROUND = color("OptionPane.background");
	public static final ExtendedAttributeDescriptor<Color> COLOR_DEFAULT_DIVIDER_FG = color("Separator.foreground");
	public static final ExtendedAttributeDescriptor<Color> COLOR_GRAY_TEXT_FG_03 = color("Label.disabledForeground");
	public static final ExtendedAttributeDescriptor<Color> COLOR_POSITIVE_GREEN_BG = color("Analytics.positiveBackground");
	public static final ExtendedAttributeDescriptor<Color> COLOR_NEGATIVE_RED_BG = color("Analytics.negativeBackground");
	public static final ExtendedAttributeDescriptor<Color> COLOR_DEFAUFLT_BUTTON_BG = color("Button.background");
	public static final ExtendedAttributeDescriptor<Color> COLOR_SECONDARY_BUTTON_BG = color("Button.select");

	public static final ExtendedAttributeDescriptor<Color> MOSAIC_TABLE_HEADER_FG = color("TableHeader.foreground");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_TABLE_HEADER_BG = color("TableHeader.background");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_TABLE_HEADER_FOCUSED_FG = color("TableHeader.focusCellForeground");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_TABLE_HEADER_FOCUSED_BG = color("TableHeader.focusCellBackground");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_MOSAIC_GRIDCOLOR = color("Table.gridColor");

	public static final ExtendedAttributeDescriptor<Color> MOSAIC_V2_TILE_BACKGROUND_1 = color(MOSAIC_PREFIX + "tileBackground1");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_V2_BLADE_BACKGROUND = color(MOSAIC_PREFIX + "bladeBackground");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_V2_BLADE_HIGHLIGHT = color(MOSAIC_PREFIX + "bladeHighlight");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_V2_BLADE_SHADOW = color(MOSAIC_PREFIX + "bladeShadow");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_V2_BLADE_BACKGROUND_ALT = color(MOSAIC_PREFIX + "bladeBackgroundAlt");
	public static final ExtendedAttributeDescriptor<Color> MOSAIC_V2_CANVAS_BACKGROUND = color(MOSAIC_PREFIX + "canvasBackground");

	public static final ExtendedAttributeDescriptor<UIColorBag> UI_COLORS_COMBOBOX =
			new ExtendedAttributeDescriptor<>("ComboBox.colors", UIColorBag.class);
	public static final ExtendedAttributeDescriptor<UIColorBag> UI_COLORS_BUTTONPOPUP =
			new ExtendedAttributeDescriptor<>("ButtonPopup.colors", UIColorBag.class);
	public static final ExtendedAttributeDescriptor<UIColorBag> UI_COLORS_EXPANDABLE =
			new ExtendedAttributeDescriptor<>("Expandable.colors", UIColorBag.class);
	public static final ExtendedAttributeDescriptor<UIKeysColorBag.StringMap> UI_COLORS_UIKEY_MAPPING =
			new ExtendedAttributeDescriptor<>("UIKeys.mapping", UIKeysColorBag.StringMap.class);

	/** Height of a modern combo box relative to its font size. */
	public static final ExtendedAttributeDescriptor<Double> COMBOBOX_MODERN_HEIGHT_RATIO =
			new ExtendedAttributeDescriptor<>("ComboBox.modernHeightRatio", Double.class);

	private static ExtendedAttributeDescriptor<Color> color(String key)
	{
		return new ExtendedAttributeDescriptor<>(key, Color.class);
	}
}
