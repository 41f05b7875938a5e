package calvarel.ia.gui;

import com.ib.jolt.gui.components.NGapCellRederer;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag.ColorKey;
import com.ib.jolt.util.log.LogWriter;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

import calvarel.ia.gui.LookAndFeelKeys.LFColor;
import calvarel.ia.gui.LookAndFeelKeys.LFSize;
import calvarel.ia.gui.LookAndFeelKeys.LFStyle;

/**
 * <b>Note:</b>
 * Features of builders for Swing components.
 *
 * @param <T>
 * 		Clazz of built {@link JComponent}.
 * @param <K>
 * 		Sub builder class, allows to change return type of setters from
 * 		{@link ComponentBuilder} to its descendant.
 */

@DontObfuscate
public abstract class ComponentBuilder<T extends JComponent, K extends ComponentBuilder<T, ?>> {

	public final static String KEY_TEXT = "Text";
	public final static String KEY_TOOLTIP = "Tooltip";
	public final static String KEY_FONT_TYPE = "FontType";
	public final static String KEY_ICON = "Icon";
	public final static String KEY_DISABLED_ICON = "DisabledIcon";
	public final static String KEY_REF_ICON = "RefIcon";
	public final static String KEY_DISABLED_REF_ICON = "DisabledRefIcon";
	public final static String KEY_ADJUSTING_MODE = "AdjustingMode";
	public final static String KEY_HEIGHT_DIFF = "HeightDiff";
	public final static String KEY_DONOR = "ComponentDonor";
	public final static String KEY_ARROW_FONT_TYPE = "RiskNavArrowFontType";
	public final static String KEY_NGAP_HEIGHT_N_RATIO = "NGapHeightRatio";
	public final static String KEY_NGAP_LEFT_N_RATIO = "NGapLeftRatio";
	public final static String KEY_NGAP_RIGHT_N_RATIO = "NGapRightRatio";

	public final static String KEY_COMBO_FORCE_FONTAWARE = "ComboForceFontAware";

	public final static String KEY_FORCE_MODERN_UI = "ForceModernIU";
	public final static String KEY_REMOVE_MODERN_BORDER = "RemoveModernBorder";

	public static final String BLADECLOSE_BUTTON_CREATE_PROPERTY = "bladeCloseButtonCreateProperty";

	public static final String MESSAGES_ID = "messagesId";

	/**
	 * Stays null until the first property() call, so build() passes null to the factory when no
	 * property is set. Keys are the KEY_* constants or prefixed ColorKey names.
	 */
	protected Map<String, Object> properies_ = null; // Must allow also null value.

	protected LFSize size_ = LFSize.DEFAULT; // null value not allowed;
	protected LFStyle style_ = LFStyle.DEFAULT; // null value not allowed;
	protected LFColor color_ = LFColor.DEFAULT; // null value not allowed;

	protected String name_ = null; // null value is allowed;

	protected KeyListener keyListener_ = null; // null value is allowed;


	/*
	 * Initializes the guard array once.
	 */
	static {
		// Creates the array only when none is set yet. Because setGuard is public, the guard can
		// later be replaced or set to null, and property(), lfColor() and getTypedProperty()
		// change behaviour with it.
		if (ComponentBuilder.getGuard() == null) {
			ComponentBuilder.setGuard(new String[4]);
		}
	}

	private final ComponentFactoryIf factory;

	/**
	 * Constructor
	 *
	 * @param componentFactory factory which provide the GUI style.
	 */
	public ComponentBuilder(final ComponentFactoryIf componentFactory) {
		// Not checked for null here, and build() dereferences it.
		factory = componentFactory;
	}

	/**
	 * Generates to the builder relevant built component clazz.
	 */
	protected abstract Class<T> clazz();

	/**
	 * Creates complete builded component with defined look.
	 */
	@SuppressWarnings("unchecked")
	public T build() {
		// Each call creates a new component from the builder's current state, so a builder can be
		// reused and adjusted between builds. The properties map is passed as it is.
		final T resultComp = factory.createComponent(clazz(), size_, style_, color_, properies_);
		// The factory may return null. In that case name, key listener and tooltip are skipped and
		// null is returned.
		if (resultComp != null) {
			if (name_ != null) {
				resultComp.setName(name_);
			}
			if (keyListener_ != null) {
				resultComp.addKeyListener(keyListener_);
			}
			// A tooltip stored under a non-String value is logged and ignored.
			final String tooltip = getProperty(KEY_TOOLTIP, String.class);
			if (tooltip != null) {
				resultComp.setToolTipText(tooltip);
			}
		}
		return resultComp;
	}

	/**
	 * Forces modern UI for the built component.
	 */
	public K forceModernUI() {
		return property(ComponentBuilder.KEY_FORCE_MODERN_UI, Boolean.TRUE);
	}

//~Properties================================================================

	/**
	 * Use component as donor properties for the builded one.
	 *
	 * @param donor is donor component.
	 */
	@SuppressWarnings("unchecked")
	public K donorComponent(final JComponent donor) {
		return property(KEY_DONOR, donor);
	}

	/**
	 * Sets font type to the component.
	 */
	@SuppressWarnings("unchecked")
	public K fontType(final FontTypeIf fontType) {
		return property(KEY_FONT_TYPE, fontType);
	}

	/**
	 * Define Icon for builded component.
	 */
	@SuppressWarnings("unchecked")
	public K icon(final Icon icon) {
		return property(KEY_ICON, icon);
	}

	/**
	 * Define disabled Icon for builded component.
	 */
	@SuppressWarnings("unchecked")
	public K iconDisabled(final Icon icon) {
		return property(KEY_DISABLED_ICON, icon);
	}

//~SIZES=====================================================================

	/**
	 * Set small version of component. Useful only for some designs.
	 */
	@SuppressWarnings("unchecked")
	public K small() {
		size_ = LFSize.SMALL;
		return (K)this; // NOPMD
	}

	/**
	 * Set large version of component. Useful only for some designs.
	 */
	@SuppressWarnings("unchecked")
	public K large() {
		size_ = LFSize.LARGE;
		return (K)this; // NOPMD
	}

	/**
	 * Explicitly sets component size.
	 */
	@SuppressWarnings("unchecked")
	public K lfSize(final LFSize size) {
		this.size_ = size;
		return (K)this; // NOPMD
	}

//~STYLES====================================================================

	/**
	 * Element will be shown just as a Icon of button.
	 */
	@SuppressWarnings("unchecked")
	public K iconOnly() {
		style_ = LFStyle.ICON_ONLY;
		return (K)this;
	}

	/**
	 * Element will be shown just as a text of button.
	 */
	@SuppressWarnings("unchecked")
	public K textOnly() {
		style_ = LFStyle.TEXT_ONLY;
		return (K)this;
	}

	/**
	 * Simple set button without border.
	 */
	@SuppressWarnings("unchecked")
	public K borderless() {
		style_ = LFStyle.BORDERLESS;
		return (K)this;
	}

	/**
	 * Sets combobox style.
	 */
	@SuppressWarnings("unchecked")
	public K combobox() {
		style_ = LFStyle.COMBOBOX;
		return (K)this;
	}

	/**
	 * Sets height gap to n time space between text and top and bottom border.
	 * @param ratio gap/n value, gap = ratio * n
	 */
	@SuppressWarnings("unchecked")
	public K nGapHeightRatio(final double ratio) {
		// The ratio is stored after passing through getValidRatioValue, so the stored value may
		// differ from the argument.
		return property(KEY_NGAP_HEIGHT_N_RATIO, NGapCellRederer.getValidRatioValue(ratio));
	}

	/**
	 * Sets left gap to n time space between text and left border.
	 * @param ratio gap/n value, gap = ratio * n
	 */
	@SuppressWarnings("unchecked")
	public K nGapLeftRatio(final double ratio) {
		return property(KEY_NGAP_LEFT_N_RATIO, NGapCellRederer.getValidRatioValue(ratio));
	}

	/**
	 * Sets right gap to n time space between text and right border.
	 * @param ratio gap/n value, gap = ratio * n
	 */
	@SuppressWarnings("unchecked")
	public K nGapRightRatio(final double ratio) {
		return property(KEY_NGAP_RIGHT_N_RATIO, NGapCellRederer.getValidRatioValue(ratio));
	}

//~COLORS=====================================================================

	/**
	 * Define button as primary button, having attractive colors :-).
	 */
	@SuppressWarnings("unchecked")
	public K primary() {
		color_ = LFColor.PRIMARY;
		return (K)this;
	}

	/**
	 * Define button as secondary button, with less attractive colors.
	 */
	@SuppressWarnings("unchecked")
	public K secondary() {
		color_ = LFColor.SECONDARY;
		return (K)this;
	}

	/**
	 * Explicitly sets button color.
	 */
	@SuppressWarnings("unchecked")
	public K lfColor(final LFColor color) {
		// Strictly enforce using SECONDARY when null.
		if (ComponentBuilder.getGuard() != null) {
			// While the guard is set, null becomes SECONDARY. Without the guard, null is stored as
			// given.
			color_= (color == null ? LFColor.SECONDARY : color);
		} else {
			color_= color;
		}
		return (K)this;
	}

	@SuppressWarnings("unchecked")
	public K foreground(final Color color) {
		// Colour keys are prefixed with ColorKey.getPrefixed(), so foreground(c) stores the same
		// entry as color(ColorKey.FOREGROUND, c).
		return property(ColorKey.FOREGROUND.getPrefixed(), color);
	}

	@SuppressWarnings("unchecked")
	public K background(final Color color) {
		return property(ColorKey.BACKGROUND.getPrefixed(), color);
	}

	@SuppressWarnings("unchecked")
	public K selectedBg(final Color color) {
		return property(ColorKey.SELECTED_BG.getPrefixed(), color);
	}

	@SuppressWarnings("unchecked")
	public K disabledBg(final Color color) {
		return property(ColorKey.DISABLED_BG.getPrefixed(), color);
	}

	@SuppressWarnings("unchecked")
	public K focusedBg(final Color color) {
		return property(ColorKey.FOCUSED_BG.getPrefixed(), color);
	}

	@SuppressWarnings("unchecked")
	public K rolloverBg(final Color color) {
		return property(ColorKey.ROLLOVER_BG.getPrefixed(), color);
	}

	@SuppressWarnings("unchecked")
	public K color(final ColorKey key, final Color color) {
		return property(key.getPrefixed(), color);
	}

//~OTHER======================================================================

	/**
	 * Sets text to the component.
	 */
	@SuppressWarnings("unchecked")
	public K text(final String text) {
		return property(KEY_TEXT, text);
	}

	@SuppressWarnings("unchecked")
	public K tooltip(final String tooltip) {
		return property(KEY_TOOLTIP, tooltip);
	}

	/**
	 * Sets name of the component.
	 */
	@SuppressWarnings("unchecked")
	public K name(final String name) {
		name_ = name;
		return (K)this;
	}

	/**
	 * Sets key listener of the component.
	 */
	@SuppressWarnings("unchecked")
	public K keyListener(final KeyListener keyListener) {
		keyListener_ = keyListener;
		return (K)this;
	}

	@SuppressWarnings("unchecked")
	public K arrowFontType(final FontTypeIf fontType) {
		return property(KEY_ARROW_FONT_TYPE, fontType);
	}

	/**
	 * Property which will be assigned to the builded component.
	 */
	@SuppressWarnings("unchecked")
	public K property(final String key, final Object value) {
		// Storing only happens while the guard is non-null. Otherwise the call leaves the builder
		// unchanged. A null value is stored as an explicit entry and replaces any earlier value
		// for that key.
		if (ComponentBuilder.getGuard() != null) {
			if (properies_ == null) {
				properies_ = new HashMap<>();
			}
			properies_.put(key, value);
		}
		return (K)this;
	}

//~TOOL=====================================================================
	public <V> V getProperty(final String key, final Class<V> requiredType) {
		return getTypedProperty(properies_, key, requiredType, null);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getTypedProperty(final Map<String, Object> props,
			final String key, final Class<T> requiredType, final T defaultValue) {
		// A missing key, a null value or a value of the wrong type all yield defaultValue. Only
		// the wrong-type case is also logged.
		T resultObject = defaultValue;
		Object reqObject = null;
		if (ComponentBuilder.getGuard() != null) {
			if (props != null) {
				reqObject = props.get(key);
			}
		} else {
			reqObject = props.get(key);
		}

		if (reqObject != null) {
			if (requiredType.isInstance(reqObject)) {
				resultObject = (T)reqObject;
			} else {
				if (ComponentBuilder.getGuard() != null) {
					LogWriter.Error(LookAndFeelKeys.class, "Invalid class type for received for key",
							key, reqObject.getClass());
				} else {
					LogWriter.Error(LookAndFeelKeys.class,
					"Invalid class type for received for key", key, reqObject.getClass());
				}
			}
		}
		return resultObject;
	}

	public static String getString(final Map<String, Object> props, final String key) {
		return getTypedProperty(props, key, String.class, null);
	}

	public static boolean getBoolean(final Map<String, Object> props, final String key) {
		// A missing, null or non-Boolean value yields false, so unboxing never meets null.
		return getTypedProperty(props, key, Boolean.class, Boolean.FALSE).booleanValue();
	}

	public static Integer getInteger(final Map<String, Object> props, final String key) {
		return getTypedProperty(props, key, Integer.class, null);
	}

	/**
	 * Sets the guard array.
	 */
	public static void setGuard(final String[] guardRef) {
		// The guard is static, so replacing it affects every builder in the process.
		guard = guardRef;
	}

	/**
	 * Guard array, set once by the static initializer.
	 */
	private static String[] guard;
	public static String[] getGuard() {
		return guard;
	}

}
