/*
 * A ZippyPanel that takes its header look from the owning CollapsibleSection. The superclass
 * builds the header, and then the header font is set to a bold form of the section font type's
 * biggerFont. The superclass icon is returned through the section's decorateIcon, so section
 * subclasses can restyle the icon without subclassing the zippy.
 */
package veldaren.sidecar;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;

import veldaren.zippy.Zippy;
import veldaren.zippy.ZippyContainer;
import veldaren.zippy.ZippyPanel;

final class FontZippy extends
		ZippyPanel<TransparentPanelFactory> {

	final CollapsibleSection owner;

	private FontZippy(CollapsibleSection collapsibleSection,
			ZippyContainer owner, String title,
			TransparentPanelFactory viewProvider, Zippy.ZippyState state) {
		super(owner, title, viewProvider, state);
		this.owner = collapsibleSection;
	}

	@Override
	protected Component createHeader(String title) {
		Component header = super.createHeader(title);

		setHeaderFont(owner.getFontType()
				.biggerFont().deriveFont(Font.BOLD));

		return header;
	}
	
	@Override
	protected Icon getIcon() {
		Icon icon = super.getIcon();
		
		return owner.decorateIcon(icon);
	}

	FontZippy(CollapsibleSection collapsibleSection,
			ZippyContainer owner, String title,
			TransparentPanelFactory viewProvider, Zippy.ZippyState state, Checks ignored) {
		this(collapsibleSection, owner, title, viewProvider, state);
	}
	
}
