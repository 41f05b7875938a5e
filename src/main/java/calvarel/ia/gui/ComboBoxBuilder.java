package calvarel.ia.gui;

import com.ib.jolt.gui.components.FontAwareComboBox;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;

import javax.swing.JComboBox;

import calvarel.ia.gui.LookAndFeelKeys.LFStyle;

@DontObfuscate
public final class ComboBoxBuilder<T> extends
		ComponentBuilder<JComboBox<T>, ComboBoxBuilder<T>> {

	/**
	 * Constructor
	 *
	 * @param componentFactory factory which provide the GUI style.
	 */
	public ComboBoxBuilder(final ComponentFactoryIf componentFactory) {
		super(componentFactory);
		// Combo box style is the default here, and any later style call such as borderless()
		// overrides it.
		style_ = LFStyle.COMBOBOX;
	}

	@Override
	public JComboBox<T> build() {
		final JComboBox<T> resultCombo = super.build();
		// Font type is applied explicitly to FontAwareComboBox.
		if (resultCombo instanceof FontAwareComboBox) {
			// A font type stored under a non-FontTypeIf value is logged and skipped.
			final FontTypeIf fontType = getProperty(KEY_FONT_TYPE, FontTypeIf.class);
			if (fontType != null) {
				((FontAwareComboBox<T>)resultCombo).setFontType(fontType);
			}
		}
		return resultCombo;
	}

	/**
	 * Creates complete builded combo box which is instance of {@link FontAwareComboBox}.
	 *
	 * @note If donor is used, it must be already instance of {@link FontAwareComboBox}.
	 *       Otherwise throws {@link IllegalArgumentException}.
	 */
	@Deprecated
	public FontAwareComboBox<T> buildFontAware() {
		// This literal must equal KEY_COMBO_FORCE_FONTAWARE. The flag is stored before build() so
		// that the factory receives it.
		property("ComboForceFontAware", Boolean.TRUE);
		// This literal must equal KEY_DONOR. The donor is checked before build() so that a wrong
		// donor fails before any component is created.
		final Object donor = properies_.get("ComponentDonor");
		if ((donor != null) && !(donor instanceof FontAwareComboBox)) {
			throw new IllegalArgumentException("Donor component isn't an instance of FontAwareComboBox: "
					+ donor.getClass().getName());
		}
		// The cast throws ClassCastException if the factory returns a plain JComboBox despite the
		// flag.
		return (FontAwareComboBox<T>)build();
	}

	/**
	 * Set min combo box drop down list row count.
	 */
	public ComboBoxBuilder<T> setMinRowCount(final int count) {
		return property("ComboboxMinPopupRowCount", count);
	}

	/**
	 * Set max combo box drop down list row count.
	 */
	public ComboBoxBuilder<T> setMaxRowCount(final int count) {
		return property("ComboboxMaxPopupRowCount", count);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<JComboBox<T>> clazz() {
		// A class literal cannot carry the type argument, so the raw class is cast through
		// Class<?>.
		return (Class<JComboBox<T>>)(Class<?>)JComboBox.class;
	}
}
