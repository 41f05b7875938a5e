/*
 * Edits the Level 2 default colors: a swatch for the pending-order foreground and background, a
 * list of price color levels, and a reset button below. refresh copies the layout's pending-order
 * colors into the swatch and reverts the list; onOK writes the swatch colors back to the layout
 * and has the list commit its own. Reset reloads the list from the layout's stored levels,
 * replacing the items being edited.
 */
package lannovio.level2;

import feature.configure.data_holders.colorlist.ColorListOwner;
import feature.configure.data_holders.layout.ClearTargetPctButton;
import feature.configure.data_holders.layout.ColorSwatchPanel;
import feature.configure.data_holders.layout.RestoreTargetsButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class Level2Panel extends ClearTargetPctButton {
	private final Level2Layout				layout;
	private final ColorSwatchPanel			detailsPanel;
	private final Level2ColorList			colorList;
	private final JButton					resetButton;

	@Override
	public Level2Layout getLayoutData() {
		return layout;
	}
	
	@Override
	public ColorSwatchPanel getHeaderPanel() { return (null); }
	
	@Override
	public ColorSwatchPanel getFooterPanel() { return (null); }
	
	public Level2Panel(final Level2Layout layout) {
		this.layout = layout;

		detailsPanel = new ColorSwatchPanel(Tags.PENDING_ORDER.getText(), layout.getBgPendingOrder(), layout.getFgPendingOrder(), true, true);
		// The owner hands the list this panel's layout, which reload reads the levels from.
		colorList = new Level2ColorList(new ColorListOwner<Level2PriceColorLevel, Level2PriceColorLevelList>() { @Override public Level2Layout getSource() { return layout; } });
		resetButton = new JButton(Tags.RESET.getText());
		resetButton.addActionListener(new ActionListener() { @Override public void actionPerformed(final ActionEvent e) { colorList.reload(); } });
		
		setLayout(new BorderLayout());
		setBorder(ComponentUtils.createTitledBorder("Default_Colors"));
		{
			final JPanel headerPanel = new RestoreTargetsButton();
			// One column with 5-pixel gaps; it holds only the pending-order swatch.
			headerPanel.setLayout(new GridLayout(0,1,5,5));
			headerPanel.add(detailsPanel);
			
			final JPanel contentPanel = new RestoreTargetsButton();
			contentPanel.setBorder(new EmptyBorder(0,0,5,5));
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			contentPanel.add(headerPanel);
			contentPanel.add(ComponentUtils.createGap());
			contentPanel.add(ComponentUtils.wrap(new JLabel(Tags.PRICE_LEVELS.getText()), BorderLayout.WEST));
			contentPanel.add(colorList);

			final JPanel buttonsPanel = new JPanel();
			buttonsPanel.setLayout(new BorderLayout());
			buttonsPanel.add(ComponentUtils.createHorizontalPanel(Box.createHorizontalGlue(), resetButton), BorderLayout.CENTER);

			final String stateKey = Level2Layout.getStateKey();
			add(contentPanel, BorderLayout.NORTH);
			add(buttonsPanel, BorderLayout.SOUTH);

			// When a state key is set, the current token is passed back to setToken.
			if(stateKey != null) {
				StringUtils.setToken(StringUtils.getToken());
			}
		}
	}

	@Override
	public void refresh() {
		// The reverse of onOK: the layout's stored colors are shown in the swatch and the list is
		// reverted.
		detailsPanel.setForegroundColor(layout.getFgPendingOrder());
		detailsPanel.setBackgroundColor(layout.getBgPendingOrder());
		colorList.revert();
	}

	@Override
	public void onOK() {
		// Both colors go to the layout only here; until then edits live only in the swatch.
		layout.setFgPendingOrder(detailsPanel.getForegroundColor());
		layout.setBgPendingOrder(detailsPanel.getBackgroundColor());
		colorList.onOk();
	}
}
