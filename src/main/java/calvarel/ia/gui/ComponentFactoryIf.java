package calvarel.ia.gui;

import com.ib.jolt.gui.components.BasicDialog;
import com.ib.jolt.gui.components.BasicDialogContent;
import com.ib.jolt.gui.components.DialogActions;
import com.ib.jolt.gui.components.icons.AbstractArrowComponent;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Maps;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import calvarel.ia.gui.LookAndFeelKeys.LFColor;
import calvarel.ia.gui.LookAndFeelKeys.LFSize;
import calvarel.ia.gui.LookAndFeelKeys.LFStyle;

/**
 * This is a special factory responsible for creation of Swing components.
 * It's behavior can be changed using different implementations of this interface,
 * Transforming Swing components into GUI design desired by the end customer.
 */
@DontObfuscate
public interface ComponentFactoryIf {

	public default <T extends JComponent> T createComponent(final Class<T> clazz, final LFSize size,
			final LFStyle style, final LFColor color) {
		// Delegates with null text and tooltip. Both keys are still put into the map, holding null
		// values.
		return createComponent(clazz, size, style, color, null, null);
	}

	public default <T extends JComponent> T createComponent(final Class<T> clazz, final LFSize size,
				final LFStyle style, final LFColor color, final String text) {
		return createComponent(clazz, size, style, color, text, null);
	}

	public default <T extends JComponent> T createComponent(final Class<T> clazz, final LFSize size,
			final LFStyle style, final LFColor color, final String text, final String tooltip) {
		// Null text or tooltip is stored as an explicit null entry rather than left out.
		final Map<String, Object> properies = Maps.newHashMap(2);
		properies.put(ComponentBuilder.KEY_TEXT, text);
		properies.put(ComponentBuilder.KEY_TOOLTIP, tooltip);
		return createComponent(clazz, size, style, color, properies);
	}

	/**
	 * Main method of this factory which creates component with given size, style and color
	 * regarding different specialized implementations of this interface.
	 * Returning generic type T of component according to its class type.
	 *
	 * @param clazz - any descendant of {@link JComponent} class
	 * @param size - one of predefined {@link LFSize}
	 * @param style - one of predefined {@link LFStyle}
	 * @param color - one of predefined {@link LFColor}
	 * @param properties - map of additional ComponentBuilder KEY_* constants -> value corresponding with created component.
	 * @return created component instance
	 */
	@SuppressWarnings("unchecked")
	public default <T extends JComponent> T createComponent(final Class<T> clazz, final LFSize size,
			final LFStyle style, final LFColor color, final Map<String, Object> properties) {
		try {
			// An abstract class cannot be instantiated reflectively, so the arrow component is
			// built concretely with black and grey colours.
			if (clazz.equals(AbstractArrowComponent.class)) {
				return (T)new ArrowComponent(this, new ArrowPainter(this), Color.BLACK, Color.GRAY);
			}
			// Needs an accessible no-argument constructor. This default creates a plain instance
			// and does not apply size, style, color or properties.
			return clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			// Reflection failures are rethrown unchecked, so callers see
			// UnsupportedOperationException with the original cause.
			throw new UnsupportedOperationException("not implemented!", e);
		}
	}

	public default int showConfirmDialog(final Component parentComponent, final Object message,
			final String title, final int optionType) {
		// Returns JOptionPane's option constant for the button chosen, or CLOSED_OPTION when the
		// dialog is closed.
		return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
	}

	public default void showMessageDialog(final Component parentComponent, final Object message,
			final String title, final int messageType) {
		JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	public default Object showInputDialog(final Component parentComponent, final Object message,
			final String title, final int messageType, final Icon icon, final Object[] selectionValues,
			final Object initialSelectionValue) {
		return JOptionPane.showInputDialog(parentComponent, message, title, messageType, icon,
				selectionValues, initialSelectionValue);
	}

	public default <T extends BasicDialogContent<T>> BasicDialog<T> createBasicDialog(
			final boolean isSingleton, final Window parent, final Dialog.ModalityType modalityType,
			final FontMgrIf fontMgr, final DialogActions availableActions) {
		// There is no default dialog, so an implementation that wants dialogs must override this.
		throw new UnsupportedOperationException("not implemented!");
	}

}
