package feature.algotrader.validation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JLabel;

/**
 * Binds a {@link ValidationMessagePanel} to a validator: on each change of the valid state it
 * shows the validator's first message, or empties the panel when the form is valid.
 */
public class ValidationMessageBinding implements PropertyChangeListener {

	private final ValidationMessagePanel panel;

	public ValidationMessageBinding(ValidationMessagePanel panel) {
		this.panel = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getSource() instanceof FormValidator) {
			showMessages(((FormValidator) event.getSource()).getMessages());
		}
	}

	/** Shows the first of the messages; an empty list clears the panel. */
	public void showMessages(List<String> messages) {
		JLabel label = ValidationMessagePanel.getMessageLabel(panel);
		String text = messages == null || messages.isEmpty() ? null
				: ValidationMessagePanel.formatMessage(messages.get(0));
		label.setText(text);
		label.setVisible(text != null);
		panel.revalidate();
		panel.repaint();
	}
}
