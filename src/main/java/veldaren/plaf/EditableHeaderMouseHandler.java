package veldaren.plaf;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Mouse handler of a table header whose cells can hold editors. By default every event gets the
 * header's own handling (column resizing and moving); subclasses send some events to the editors
 * first and call these for the rest.
 */
public class EditableHeaderMouseHandler extends MouseInputAdapter {

	private final MouseInputListener headerHandler;

	public EditableHeaderMouseHandler(BasicTableHeaderUI ui) {
		this.headerHandler = ui.new MouseInputHandler();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		headerHandler.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		headerHandler.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		headerHandler.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		headerHandler.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		headerHandler.mouseExited(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		headerHandler.mouseDragged(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		headerHandler.mouseMoved(e);
	}
}
