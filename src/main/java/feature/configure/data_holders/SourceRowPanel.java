package feature.configure.data_holders;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.SourceCapability;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ji18n.Language;

import veldaren.html.HtmlPaneFactory;

import jutils.StringJoiner2;

import trader.common.ComponentUtils;

class SourceRowPanel extends JPanel {
	private final NewsFeed source;
	private final JCheckBox checkBox;
	private final SourceCapability capability;
	final RssSourcesPanel owner;

	SourceRowPanel(RssSourcesPanel owner, NewsFeed source, ActionListener listener, SourceCapability capability, DeferredApplyTask unused) {
		this(owner, source, listener, capability);
	}

	private SourceRowPanel(RssSourcesPanel owner, NewsFeed source, ActionListener listener, SourceCapability capability) {
		super();
		this.owner = owner;
		this.source = source;
		int[] flags = RssSourcesPanel.getFlags();
		this.capability = capability;
		// Axis 2 is BoxLayout.LINE_AXIS, so the parts are laid out left to right.
		this.setLayout(new BoxLayout(this, 2));
		this.checkBox = new JCheckBox(owner.isCustomSourcesAllowed() ? StringJoiner2.concat((Object[]) (new String[]{source.copyright().getText(), " (", source.sourceCode(), ")"})) : source.copyright().getText());
		// A paid source can only be toggled while subscribed
		JCheckBox box = this.checkBox;
		boolean enabled = source.isPaid();
		if (flags == null) {
			// Example: a paid, unsubscribed source gives false, and a free source gives true
			// whatever its subscription.
			enabled = !enabled || source.isSubscribed();
		}

		box.setEnabled(enabled);
		box = this.checkBox;
		boolean selected = source.isSubscribed();
		if (flags == null) {
			selected = selected && source.isSettingsOn()
					&& (!source.isPaid() || owner.isSourceEnabled(source, this.capability));
		}

		box.setSelected(selected);
		if (listener != null) {
			this.checkBox.addActionListener(listener);
		}

		boolean paid = source.isPaid();
		if (flags == null) {
			if (paid) {
				this.checkBox.addActionListener(new SourceFeedDownloader(this, owner));
			}

			if (owner.isCustomSourcesAllowed()) {
				this.checkBox.setToolTipText(source.sourceCode());
			}

			this.add(ComponentUtils.createGap());
			this.add(this.checkBox);
			this.add(Box.createHorizontalStrut(30));
			paid = source.isPaid();
		}

		// A subscribed paid source needs no link, so it ends with glue at once. An unsubscribed
		// one shows the link only if the subscription service can open the page.
		if (paid) {
			boolean showLink = source.isSubscribed();
			if (flags == null) {
				if (showLink) {
					this.add(Box.createHorizontalGlue());
					return;
				}

				showLink = RssSourcesPanel.getApp().getServices().getSubscriptionService().canOpenSubscriptionPage();
			}

			if (showLink) {
				JComponent link = HtmlPaneFactory.getInstance().createLink(Language.getString("Open_subscription_page_html"), new Ants(this, owner));
				ComponentUtils.alignWith(this.checkBox, link);
				// The wrapper is fixed to the link's preferred size so BoxLayout does not stretch
				// it, and both are made transparent so the row's background shows through.
				JPanel linkPanel = ComponentUtils.createBorderPanel(link, "Center");
				linkPanel.setPreferredSize(link.getPreferredSize());
				linkPanel.setMinimumSize(link.getPreferredSize());
				this.add(linkPanel);
				link.setOpaque(false);
				linkPanel.setOpaque(false);
			}
		}

		this.add(Box.createHorizontalGlue());
	}

	/**
	 * With null flags, this is true only for a paid source whose box is checked; free sources
	 * always count as not selected.
	 */
	private boolean isSelectedState() {
		int[] flags = RssSourcesPanel.getFlags();
		boolean result = this.source.isPaid();
		if (flags == null) {
			if (!result) {
				return false;
			}

			result = this.checkBox.isSelected();
		}

		return result;
	}

	/**
	 * With null flags, free sources are skipped so their stored state is left alone, and paid
	 * sources write the checkbox value for this row's capability.
	 */
	public void onOK() {
		int[] flags = RssSourcesPanel.getFlags();
		if (flags == null) {
			if (!this.source.isPaid()) {
				return;
			}
		}

		this.owner.setSourceEnabled(this.source, this.capability, this.checkBox.isSelected());
	}

	/**
	 * Static accessors that give other classes of the package access to this row's private state.
	 */
	static boolean isSelectedFor(SourceRowPanel panel) {
		return panel.isSelectedState();
	}

	static JCheckBox getCheckBox(SourceRowPanel panel) {
		return panel.checkBox;
	}

	static SourceCapability getCapability(SourceRowPanel panel) {
		return panel.capability;
	}

	static NewsFeed getSource(SourceRowPanel panel) {
		return panel.source;
	}
}
