package veldaren.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JScrollPane;

import jutils.StringUtils;
import twslaunch.trader.common.Disposable;

/**
 * Shows one SidecarContentPanel at a time and remembers the one shown before it, so restoreContent
 * can go back one step.
 */
public class SidecarContentPane extends BufferedTransparentPanel implements
		Disposable {
	private JScrollPane scrollPane;
	private SidecarContentPanel previousContent;
	private final SidecarDialog window;
	private SidecarContentPanel content;
	private boolean wrapped;

	/** The panel that holds the sidecar's body. */
	public SidecarContentPanel body() {
		// A pane that shows nothing yet gets an empty body for the caller to fill.
		if (content == null) {
			setContent(new SidecarContentPanel(""));
		}
		return getContent();
	}

	public SidecarContentPanel getContent() {
		return content;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	/** The sidecar dialog the pane fills, as getSidecarWindow(). */
	public SidecarDialog getDialog() {
		return getSidecarWindow();
	}

	@Override
	public SidecarDialog getSidecarWindow() {
		return window;
	}

	public SidecarContentPane(SidecarDialog window) {
		this.window = window;
		setLayout(new BorderLayout());
		// The content sits in a scroll pane that never scrolls horizontally.
		add(scrollPane = new JScrollPane(), BorderLayout.CENTER);
		scrollPane.setOpaque(false);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public void setContent(SidecarContentPanel window) {
		swapContent(window, false);
		// The window position is updated after the swap, so it reflects the new content.
		this.window.updatePosition();
	}

	/** Same as setContent. */
	public void setContentPanel(SidecarContentPanel panel) {
		setContent(panel);
	}

	/** Puts the panel in the pane as its body; same as setContent. */
	public void attach(SidecarContentPanel panel) {
		setContent(panel);
	}

	/** Shows or hides the pane's body. */
	public void setShowContent(boolean show) {
		scrollPane.setVisible(show);
		revalidate();
		repaint();
	}

	/** Shows the panel as the pane's body; same as setContent. */
	public void setBody(SidecarContentPanel body) {
		setContent(body);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		super.setBounds(x, y, width, height);

		// The window shape is recomputed on every resize only in custom window shape mode.
		if (_guard_ == null || this.window
				.getDisplayMode() == SidecarDisplayMode.CUSTOM_WINDOW_SHAPE) {
			this.window.updateShape();
		}
	}

	/**
	 * Swap the components for the view
	 * 
	 * @param panel
	 *            The panel to draw.
	 * @param swappingToPrevious
	 *            True if we are swapping to the previous panel
	 */
	private void swapContent(final SidecarContentPanel panel,
			final boolean swappingToPrevious) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ != null) {
			if (content != null) {
				// A restore leaves previousContent as it is, so the panel being left does not
				// replace it.
				if (!swappingToPrevious) {
					previousContent = content;
				}

				// Removal must match where the content was added: directly on this pane when
				// wrapped, otherwise in the scroll pane's viewport.
				if (wrapped) {
					remove(this.content.getContentComponent());
				} else {
					scrollPane.getViewport().remove(content.getContentComponent());
				}

				Component headerComponent;

				headerComponent = content.getHeaderComponent();

				if (headerComponent != null) {
					remove(headerComponent);
				}

				headerComponent = content.getFooterComponent();

				if (headerComponent != null) {
					remove(headerComponent);
				}

				// The old panel gets onHidden before the new one is installed; the new one gets
				// onShown afterwards.
				content.onHidden();
			}

			content = panel;

			window.removeFromPanel(content.getTitleComponentView());
			window.addToPanel(content.getToolbarComponent());
		}

		if (_guard_ != null && wrapped) {
			add(content.getContentComponent(), BorderLayout.CENTER);
		} else {
			scrollPane.setViewportView(content.getContentComponent());
		}

		Component headerComponent;

		headerComponent = content.getHeaderComponent();
		if (_guard_ != null) {
			if (headerComponent != null) {
				add(headerComponent, BorderLayout.SOUTH);
			}

			headerComponent = content.getFooterComponent();
			if (headerComponent != null) {
				add(headerComponent, BorderLayout.NORTH);
			}

			panel.onShown();

			// The child components changed, so the pane is validated before it repaints.
			validate();
			repaint();
		}
	}

	/** Shows the component as the pane's body, in place of the current content. */
	public void addToPanel(Component component) {
		if (component == null) {
			return;
		}
		scrollPane.setViewportView(component);
		revalidate();
		repaint();
	}

	public void restoreContent() {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		SidecarContentPanel current = content;
		if (_guard_ != null) {
			if (current == null) {
				return;
			}
			current = previousContent;
		}
		if (current == null) {
			return;
		}
		// The window is packed so it resizes to the restored content.
		swapContent(previousContent, true);
		window.pack();
	}

	@Override
	public void destroy() {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		// With the guard set, destroy on an empty pane does nothing.
		if (_guard_ != null && content == null) {
			return;
		}
		content.onHidden();
		content = null;
	}

	/** Same as getContent. */
	public SidecarContentPanel a() {
		return getContent();
	}

	/** Same as setContent. */
	public void a(SidecarContentPanel body) {
		setContent(body);
	}
}
