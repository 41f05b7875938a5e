package calvarel.ia.gui;

import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import calvarel.ia.gui.LookAndFeelKeys.LFColor;
import calvarel.ia.gui.LookAndFeelKeys.LFSize;
import calvarel.ia.gui.LookAndFeelKeys.LFStyle;

/**
 * The plain component factory builders fall back to when given none: components as Swing makes
 * them, with the text and tooltip properties applied where the component shows them.
 */
final class PlainComponentFactory implements ComponentFactoryIf {

	@Override
	public <T extends JComponent> T createComponent(final Class<T> clazz, final LFSize size,
			final LFStyle style, final LFColor color, final Map<String, Object> properties) {
		final T component = ComponentFactoryIf.super.createComponent(clazz, size, style, color, properties);
		if (properties == null) {
			return component;
		}
		final Object tooltip = properties.get(ComponentBuilder.KEY_TOOLTIP);
		if (tooltip != null) {
			component.setToolTipText(tooltip.toString());
		}
		final Object text = properties.get(ComponentBuilder.KEY_TEXT);
		if (text != null) {
			if (component instanceof AbstractButton) {
				((AbstractButton) component).setText(text.toString());
			} else if (component instanceof JLabel) {
				((JLabel) component).setText(text.toString());
			} else if (component instanceof JTextComponent) {
				((JTextComponent) component).setText(text.toString());
			}
		}
		return component;
	}
}
