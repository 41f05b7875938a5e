/*
 * Hosts the future selector's content in a sidecar pane: setContent swaps the content component
 * into the center, and the size and scroll pane come from the feature's panel when one exists.
 * After each content change and tree validation it asks the feature to update its size. While the
 * feature has an attachment, its preferred size is fixed by font scaling.
 */
package feature.futureselector;

import feature.font.FontScaler;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;

/**
 * Container for the feature.
 */
final class FutureSelectorContainer extends SidecarContentPane {
	final FutureSelectorFeature	feature;

	/**
	 * Instantiates a new container.
	 *
	 * @param f the parent feature.
	 * @param frame the frame
	 */
	FutureSelectorContainer(final FutureSelectorFeature f, final SidecarDialog frame) {
		super(frame);
		// The superclass constructor calls no override, so feature can be set after it.
		feature = f;
		// getScrollPane reads feature, so this line must stay after the assignment above.
		getScrollPane().setBackground(ColorScheme.BACKGROUND);
	}

	@Override
	public void setContent(final SidecarContentPanel newContent) {
		// The old component is removed only while attached and content exists.
		if ((FutureSelectorFeature.getAttachment(feature) != null) && (getContent() != null)) {
			remove(getContent().getContentComponent());
		}
		super.setContent(newContent);
		add(getContent().getContentComponent(), BorderLayout.CENTER);
		feature.updateSize();
	}

	@Override
	protected void validateTree() {
		super.validateTree();
		feature.updateSize();
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension d = (FutureSelectorFeature.getPanel(feature) == null) ? super.getPreferredSize() : FutureSelectorFeature.getPanel(feature)
				.getPreferredSize();
		if (FutureSelectorFeature.getAttachment(feature) == null) {
			return d;
		}
		// While attached, 150 by 380 base pixels, scaled to the option chain font, replace the
		// panel's own size.
		d.height = FontScaler.scaleForType(150, FontType.OPTION_CHAIN);
		d.width = FontScaler.scaleForFont(380, FontType.OPTION_CHAIN.font());
		return d;
	}

	@Override
	public JScrollPane getScrollPane() {
		return (FutureSelectorFeature.getPanel(feature) == null) ? super.getScrollPane() : FutureSelectorFeature.getPanel(feature)
				.getScrollPane();
	}
}
