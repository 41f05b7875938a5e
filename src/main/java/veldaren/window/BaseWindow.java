package veldaren.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JWindow;

/**
 * A borderless window owned by another window (e.g. a tooltip with buttons) that shows one
 * content component.
 */
public class BaseWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	private Component content;

	public BaseWindow(Window owner) {
		super(owner);
		getContentPane().setLayout(new BorderLayout());
	}

	/** Shows the component as the window's whole content, replacing the one shown before. */
	public void setContent(Component content) {
		this.content = content;
		getContentPane().removeAll();
		if (content != null) {
			getContentPane().add(content, BorderLayout.CENTER);
		}
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	/** The component last given to setContent; null when none was. */
	public Component getContent() {
		return content;
	}
}
