package jcolumn;

import javax.swing.Box;

/**
 * The box that holds the prefix components an attached order row shows before its text; it is
 * emptied for every row the renderer paints.
 */
class PrefixWrapper extends Box {
	private static final long serialVersionUID = 1L;

	private final AttachedOrderDecoratedRenderer renderer;

	PrefixWrapper(AttachedOrderDecoratedRenderer renderer, int axis) {
		super(axis);
		this.renderer = renderer;
		setOpaque(false);
		setVisible(false);
	}

	@Override
	public String toString() {
		return "PrefixWrapper[" + renderer.getClass().getSimpleName() + ", " + getComponentCount() + "]";
	}
}
