package veldaren.table;

import java.awt.Component;
import java.awt.Rectangle;

import jcolumn.model.ComboChoice;

/**
 * A hot list handler of a cell editor component: the list opens at the component, which takes
 * the focus back; subclasses put the chosen entry into their editor.
 */
public abstract class ComboChoiceHandler implements EditorComponent<ComboChoice> {

	private final Component component;

	protected ComboChoiceHandler(Component component) {
		this.component = component;
	}

	/** The editor component the list belongs to. */
	public Component getComponent() {
		return component;
	}

	/** The text the choice puts into the editor; empty for no choice. */
	protected String toText(ComboChoice choice) {
		if (choice == null) {
			return "";
		}
		String text = choice.getText();
		return text == null ? "" : text;
	}

	@Override
	public void requestFocus() {
		component.requestFocus();
	}

	@Override
	public Rectangle getBounds() {
		// In screen coordinates when the component is showing, so the list opens under it.
		Rectangle bounds = component.getBounds();
		return component.getParent() != null && component.isShowing()
				? EditorComponent.toScreen(new Rectangle(0, 0, bounds.width, bounds.height), component)
				: bounds;
	}

	@Override
	public boolean openOnSingleClick() {
		return true;
	}
}
