package feature.futureselector;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.border.EmptyBorder;

import veldaren.sidecar.SidecarBehavior;

/**
 * Side pane that shows a single component in its center.
 */
final class FutureSelectorSidePane extends SidecarBehavior {
	private Component content;
	final FutureSelectorFeature	feature;

	FutureSelectorSidePane(FutureSelectorFeature feat) {
		// The superclass constructor only calls buildLayout, which does not read feature.
		super();
		feature = feat;
	}
	
	@Override
	protected void buildLayout() {
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(0,8,0,0));
		setOpaque(false);
	}
	
	@Override
	public void setWestComponent(Component component) {
		if (content!=null) {
			remove(content);
		}
		content = component;
		add(content, BorderLayout.CENTER);
	}
	

}
