/*
 * Builds one search-result row as a vertical stack: a title line, a subtitle line holding an HTML
 * description pane, and an optional hint line whose presence depends on SearchWindow.getSpacing().
 * Child components are registered with the DataSource base. Every mouse listener added to the row
 * is forwarded to them, so clicks anywhere in the row reach the same handlers. refreshExtra swaps
 * in a new hint pane and rebuilds its line, and applyFont pushes a font through PanelFonts.
 */
package feature.search.ui;

import feature.company.HintPaneFactory;
import feature.configure.panels.generic.PanelFonts;
import feature.ui.DataSource;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import veldaren.html.HtmlPaneFactory;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

class SearchRowPanel extends DataSource {
	private final SearchTextField owner;
	private final JLabel titleLabel = new JLabel(Tags.ROW_TITLE.text(), JLabel.LEFT);
	private final JLabel subtitleLabel = new JLabel(Tags.ROW_SUBTITLE.text(), JLabel.LEFT);
	/**
	 * The description pane renders HTML and sends link activations to a SearchLinkListener bound
	 * to this row.
	 */
	private final JTextPane descriptionPane = HtmlPaneFactory.instance()
			.createPane(Tags.ROW_DESCRIPTION.text(), new SearchLinkListener(this), true);

	/**
	 * Created at construction and replaced by refreshExtra; HintPaneFactory may return null, in
	 * which case no hint line is built.
	 */
	private JTextPane extraPane = HintPaneFactory.create();
	private JPanel extraPanel;

	private SearchRowPanel(SearchTextField owner) {
		this.owner = owner;

		register(this.titleLabel);
		register(this.subtitleLabel);
		register(this.descriptionPane);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel titleRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		titleRow.setOpaque(false);
		titleRow.add(this.titleLabel);
		titleRow.add(ComponentUtils.createSeparator());

		JPanel subtitleRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		subtitleRow.setOpaque(false);
		subtitleRow.add(this.subtitleLabel);
		subtitleRow.add(this.descriptionPane);
		subtitleRow.add(ComponentUtils.createSeparator());

		add(titleRow);
		add(subtitleRow);

		rebuildExtra();

		setBackground(ComponentUtils.panelBackground());
	}

	/**
	 * Does nothing when spacing is 0, which happens in every layout mode other than 0. Otherwise
	 * it removes any earlier hint line before adding a new one, so repeated calls leave at most
	 * one hint line at the bottom of the stack.
	 */
	private void rebuildExtra() {
		if (SearchWindow.getSpacing() == 0)
			return;

		if (this.extraPanel != null) {
			remove(this.extraPanel);
			this.extraPanel = null;
		}
		JTextPane pane = this.extraPane;
		if (SearchWindow.getSpacing() == 0)
			return;

		if (pane != null) {
			this.extraPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			this.extraPanel.setOpaque(false);
			// The pane is registered again on each rebuild, because refreshExtra may have replaced
			// it with a new instance.
			register(this.extraPane);
			// A 5-pixel strut indents the hint text from the row's left edge.
			this.extraPanel.add(Box.createHorizontalStrut(5));
			this.extraPanel.add(this.extraPane);
			this.extraPanel.add(ComponentUtils.createSeparator());
			add(this.extraPanel);
		}
	}

	/**
	 * Listeners already on the row are copied onto the new pane, because addMouseListener only
	 * forwarded them to the earlier pane.
	 */
	void refreshExtra() {
		this.extraPane = HintPaneFactory.create();
		if (this.extraPane != null) {
			for (MouseListener listener : getMouseListeners())
				this.extraPane.addMouseListener(listener);
		}
		int spacing = SearchWindow.getSpacing();
		rebuildExtra();

		if (spacing != 0 && this.extraPane == null)
			return;
		// The hint uses the title's font so the two lines match.
		this.extraPane.setFont(this.titleLabel.getFont());
	}

	/**
	 * With nonzero spacing, a font of the row's current size is ignored. Otherwise the title
	 * label's font is resized to the requested size. For example, a 14-point request keeps the
	 * title's family and style at 14 points. With zero spacing the given font is applied
	 * unchanged.
	 */
	void applyFont(Font font) {
		Font effectiveFont = font;
		if (SearchWindow.getSpacing() != 0) {
			if (effectiveFont.getSize() == getFont().getSize())
				return;

			effectiveFont = this.titleLabel.getFont().deriveFont(font.getSize2D());
		}
		PanelFonts.apply(effectiveFont, this);
	}

	@Override
	public synchronized void addMouseListener(MouseListener listener) {
		super.addMouseListener(listener);
		this.titleLabel.addMouseListener(listener);
		this.subtitleLabel.addMouseListener(listener);
		this.descriptionPane.addMouseListener(listener);

		if ((SearchWindow.getSpacing() == 0) || (this.extraPane != null))
			this.extraPane.addMouseListener(listener);
	}

	@Override
	public synchronized void removeMouseListener(MouseListener listener) {
		// Mirrors addMouseListener so that a listener is detached from the same set of components
		// it was attached to.
		super.removeMouseListener(listener);
		this.titleLabel.removeMouseListener(listener);
		this.subtitleLabel.removeMouseListener(listener);
		this.descriptionPane.removeMouseListener(listener);

		if ((SearchWindow.getSpacing() == 0) || (this.extraPane != null))
			this.extraPane.removeMouseListener(listener);
	}

	SearchRowPanel(SearchTextField owner, ToolTipAccess access) {
		this(owner);
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void setDisabled(boolean disabled) {
	}
}
