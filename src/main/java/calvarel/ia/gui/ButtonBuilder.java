package calvarel.ia.gui;

import com.ib.jolt.util.DontObfuscate;

import javax.swing.JButton;

/**
 * Builder for plain {@link JButton}s in the look of the component factory.
 */
@DontObfuscate
public final class ButtonBuilder extends AbstractButtonBuilder<JButton, ButtonBuilder> {

	public ButtonBuilder(final ComponentFactoryIf componentFactory) {
		super(componentFactory);
	}

	@Override
	protected Class<JButton> clazz() {
		return JButton.class;
	}
}
