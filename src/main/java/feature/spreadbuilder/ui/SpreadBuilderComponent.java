package feature.spreadbuilder.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The spread builder's content panel: the legs and the order of the combo, with an overlay that
 * can be laid over them while another view is being edited.
 */
public class SpreadBuilderComponent extends JPanel {

	private JComponent overlay;
	private Component limiter;

	public SpreadBuilderComponent() {
		super( new BorderLayout() );
	}

	/** Lays the content out again and repaints it, e.g. after the legs changed. */
	public void rebuild() {
		revalidate();
		repaint();
	}

	/** The component laid over the content; null when there is none. */
	public JComponent getOverlay() {
		return overlay;
	}

	public void setOverlay( JComponent overlay ) {
		this.overlay = overlay;
	}

	/** The component whose size caps the watermark over the builder: the set one, else this panel. */
	public Component getLimiter() {
		return limiter != null ? limiter : this;
	}

	public void setLimiter( Component limiter ) {
		this.limiter = limiter;
	}
}
