package calvarel.ia.gui;

import com.ib.jolt.util.DontObfuscate;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Builder for all {@link AbstractButton} descendants.
 */
@DontObfuscate
public abstract class AbstractButtonBuilder<BUTTON extends AbstractButton, BUILDER extends AbstractButtonBuilder<BUTTON, ?>>
		extends
			ComponentBuilder<BUTTON, BUILDER> {

	private Action actionObject = null;
	private ActionListener actionListener = null;

	/**
	 * Constructor
	 *
	 * @param componentFactory factory which provide the GUI style.
	 */
	public AbstractButtonBuilder(final ComponentFactoryIf componentFactory) {
		super(componentFactory);
	}

	/**
	 * Clazz of built {@link AbstractButton}
	 * @return {@link Class} of built component
	 */
	@Override
	protected abstract Class<BUTTON> clazz();

	@Override
	public BUTTON build() {
		// The factory has already created and styled the button, so the Action and listener are
		// applied on top of that result.
		final BUTTON button = super.build();
		// setAction also copies the Action's own properties onto the button, such as text, icon
		// and enabled state, so these can override values set by the factory.
		if (actionObject != null) {
			button.setAction(actionObject);
		}
		// Each build() call binds the stored listener to its new button, so one listener can serve
		// every button built from this builder.
		if (actionListener != null) {
			button.addActionListener(actionListener);
		}
		return button;
	}


	/**
	 * Sets action object for the button.
	 *
	 * @note Order of binding actions to the button:
	 * 	        1. {@link #action(Action)}
	 *          2. {@link #action(ActionListener)}
	 * @note If same handler is bound more time it is called
	 *       the same times as it was bound!!!
	 */
	@SuppressWarnings("unchecked")
	public BUILDER action(final Action action) {
		// Replaces any earlier Action, so a builder holds at most one Action.
		this.actionObject = action;
		return (BUILDER)this;
	}

	/**
	 * Sets action listener for the button.
	 *
	 * @note Order of binding actions to the button:
	 * 	        1. {@link #action(Action)}
	 *          2. {@link #action(ActionListener)}
	 * @note If same handler is bound more time it is called
	 *       the same times as it was bound!!!
	 */
	@SuppressWarnings("unchecked")
	public BUILDER action(final ActionListener listener) {
		// Replaces any earlier listener, so a builder holds at most one listener.
		this.actionListener = listener;
		return (BUILDER)this;
	}

}
