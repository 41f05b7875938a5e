/*
 * A collapsible sidecar section whose FontZippy header, titled from Tags.COLLAPSIBLE_SECTION_TITLE
 * and starting expanded, sits over a TransparentPanelFactory view of SidecarEntryLabel entries.
 * setText and addItem clear the view, add one label and make the section visible. removeItems
 * drops the entries whose title matches and hides the section when none are left. The section
 * starts hidden, so it appears only once content has been set. Subclasses can change the header
 * icon through decorateIcon and the header font through the FontOwner's font type.
 */
package veldaren.sidecar;

import feature.font.FontOwner;
import feature.font.FontType;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import veldaren.zippy.Zippy;
import veldaren.zippy.ZippyContainer;
import veldaren.zippy.ZippyPanel;

import jutils.StringUtils;
import trader.common.tag.Tags;

public class CollapsibleSection extends ZippyContainer {

	/**
	 * Foreground for the labels that addItem creates; while null, each label keeps its own color.
	 */
	private Color color;
	private final ZippyPanel<TransparentPanelFactory> zippy;
	private final FontOwner fontProvider;
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	protected FontOwner getFontProvider() {
		return fontProvider;
	}
	
	protected FontType getFontType() {
		return fontProvider.getFontType();
	}
	
	/**
	 * Hook that FontZippy.getIcon passes the header icon through; the default returns it
	 * unchanged.
	 */
	protected Icon decorateIcon(Icon icon) {
		return icon;
	}
	
	public ZippyPanel<TransparentPanelFactory> getZippy() {
		return zippy;
	}

	public CollapsibleSection(FontOwner fontOwner) {
		this.fontProvider = fontOwner;
		TransparentPanelFactory v = new TransparentPanelFactory(this);
		zippy = new FontZippy(this, this, Tags.COLLAPSIBLE_SECTION_TITLE.text(), v,
				Zippy.ZippyState.EXPANDED, null);
		addZippy(zippy);
		zippy.addListener(new Checks(this));
		// The section starts hidden and is shown only when setText or addItem puts a label in the
		// view.
		setVisible(false);
		setOpaque(true);
	}

	public void setText(String text) {
		ZippyPanel<TransparentPanelFactory> zippy = getZippy();
		TransparentPanelFactory component = zippy.getView();
		// The view is cleared first, so setText replaces every entry with a single label instead
		// of appending.
		component.clear();
		SidecarEntryLabel label = new SidecarEntryLabel(getFontType(), new SidecarText(text));
		component.add(label);
		component.refresh();
		setVisible(true);
	}

	public void addItem(String title, ActionListener onSelected) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		ZippyPanel<TransparentPanelFactory> zippy = getZippy();
		TransparentPanelFactory component = zippy.getView();

		// Like setText, each call empties the view, so only the newest item is shown.
		component.clear();

		SidecarEntryLabel label = new SidecarEntryLabel(getFontType(), new SidecarText(title));
		label.setSelected(false);
		label.setClickListener(onSelected);
		// The label gets its color and joins the view only when getGuard() returns non-null, but
		// the section is made visible either way.
		if (_guard_ != null) {
			if (color != null) {
				label.setColor(color);
			}

			component.add(label);
			component.refresh();
		}
		setVisible(true);

	}

	public void removeItems(String title) {
		ZippyPanel<TransparentPanelFactory> viewProvider = getZippy();
		TransparentPanelFactory provider = viewProvider.getView();
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		// remaining is a separate copy of the entries, so matches can be taken out of it while the
		// loop reads the provider's list.
		List<SidecarEntryLabel> remaining = new ArrayList<>(TransparentPanelFactory
				.entriesOf(provider));
		for (SidecarEntryLabel p : TransparentPanelFactory.entriesOf(provider)) {
			String entryTitle = p.getTitle();
			boolean found = StringUtils.matches(entryTitle, title);
			if (_guard_ == null) {
				if ((found ? 1 : 0) == TransparentPanelFactory.entriesOf(provider).size()) {
					return;
				}
				break;
			}
			if (found) {
				remaining.remove(p);
			}
		}

		// nothing matched, so the entries stay as they are
		if (_guard_ != null && remaining.size() == TransparentPanelFactory
				.entriesOf(provider).size()) {
			return;
		}

		for (SidecarEntryLabel p : remaining) {
			provider.clear();
			provider.add(p);
			provider.refresh();
			if (_guard_ == null) {
				return;
			}
		}

		// With getGuard() non-null, b is true while entries remain. For example, with 3 entries of
		// which 2 match, remaining holds 1, so b = !false = true and the section stays visible.
		// Removing every entry hides it.
		boolean b = remaining.isEmpty();
		if (_guard_ != null) {
			b = !b;
		}

		setVisible(b);
	}

	/** Lays the entries out again and packs the sidecar window around them. */
	public void refresh() {
		getZippy().getView().refresh();
		packWindow();
	}

	protected void packWindow() {
		// Walks up the component tree to the enclosing SidecarDialog. w is null when the section
		// is not yet in one, and with a non-null guard pack is then skipped.
		SidecarDialog w = (SidecarDialog) SwingUtilities.getAncestorOfClass(
				SidecarDialog.class, this);
		final StringUtils[] _guard_ = SidecarDialog.getGuard();

		if (_guard_ == null || w != null) {
			w.pack();

		}

	}

	protected void onInit() {

	}

}
