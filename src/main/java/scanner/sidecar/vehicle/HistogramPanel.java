package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import veldaren.sidecar.SidecarDialog;
import jutils.StringUtils;

import scanner.histogram.ScanHistogramResponse;

/**
 * Histogram grid with a message label layered over it
 */
@SuppressWarnings("serial")
public class HistogramPanel extends JLayeredPane {

	private cybezo.GridView grid;
	private final JLabel messageLabel = new JLabel();
	private final HeightAnimator histogramView;
	private final HistogramConfig layoutConfig;

	/**
	 * @return the grid
	 */
	public cybezo.GridView getGrid() {
		return grid;
	}

	/** The histogram the grid draws: its model and its view. */
	public cybezo.Histogram getHistogram() {
		return cybezo.Histogram.of(grid);
	}

	public HistogramPanel(HistogramConfig layoutConfig) {
		this.layoutConfig = layoutConfig;
		buildLayout();
		histogramView = new HeightAnimator(this, this.layoutConfig.getWidth(),
				this.layoutConfig.getHeight());
		// Starts hidden. setExpanded resets the view and then animates it open or closed.
		setVisible(false);
	}

	/** The histogram below a column filter panel, sized by the panel's preferred width and height. */
	public HistogramPanel(BaseColumnFilterPanel panel) {
		this(BaseColumnFilterPanel.histogramConfigOf(panel));
	}

	public void setExpanded(boolean b) {
		histogramView.reset();
		histogramView.animate(b);
	}

	public void refreshGrid() {
		grid.getComponent().repaint();
	}

	/**
	 * Create the table view
	 */
	private void buildLayout() {
		JPanel layoutPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		layoutPanel.add(createGrid());

		// setup size and layer
		setPreferredSize(new Dimension(layoutConfig.getWidth(), layoutConfig.getHeight()));
		// The grid sits on the default layer and the message label on the popup layer, so the
		// message draws above the grid.
		add(layoutPanel, JLayeredPane.DEFAULT_LAYER);
		// JLayeredPane has no layout manager by default, so each child needs an explicit location
		// and size.
		layoutPanel.setLocation(0, 0);
		layoutPanel.setSize(layoutConfig.getWidth(), layoutConfig.getHeight());

		// configure label over the grid
		messageLabel.setLayout(new BorderLayout());
		messageLabel.setHorizontalAlignment(JLabel.CENTER);
		messageLabel.setVerticalTextPosition(JLabel.CENTER);
		messageLabel.setFont(SidecarDialog.SIDECAR_FONT.deriveFont(15f));
		add(messageLabel, JLayeredPane.POPUP_LAYER);
	}

	/**
	 * @return the grid's component
	 */
	private Component createGrid() {
		grid = jclient.GridFactory.DEFAULT.create(
				layoutConfig.getGridType(),
				layoutConfig.getGridSource(),
				layoutConfig.getGridStyle(),
				layoutConfig.getGridOptions());
		grid.getComponent().setPreferredSize(new Dimension(layoutConfig.getWidth(), layoutConfig.getHeight()));
		grid.getComponent().addMouseListener(new HistogramRangeMarker(this));
		grid.getModel().addListener(new HistogramMovedListener(this));
		return grid.getComponent();
	}

	/**
	 * Shows the response's message, or its histogram data when there is none
	 * 
	 * @param response
	 */
	public void showResponse(ScanHistogramResponse response) {
		// The plain message takes priority. The error message is used only when the plain message
		// is empty.
		String message = response.getMessage();
		if (StringUtils.isEmpty(message)) {
			message = response.getErrorMessage();
		}

		// show histogram data if the message is empty
		setMessage(message);
		// Any message hides the data: the grid is cleared rather than left showing an older
		// response.
		if (StringUtils.isEmpty(message)) {
			grid.setResponse(response);
		} else {
			grid.clear();
		}
	}

	/**
	 * Set the message over the top of the histogram
	 */
	private void setMessage(String message) {
		// An empty message sets the text to null, so nothing is painted over the grid.
		messageLabel.setText(StringUtils.isEmpty(message) ? null : StringUtils.toDisplayText(message));
		// Bounds are set on every call, inset 15 px from the left. A width of 300 gives a 285 px
		// label.
		messageLabel.setBounds(15, 0, layoutConfig.getWidth() - 15, layoutConfig.getHeight());
	}

	static HistogramConfig configOf(HistogramPanel panel) {
		return panel.layoutConfig;
	}
}
