/*
 * A Swing dialog for moving a quantity of one contract between models. The positions list holds
 * one entry per model, and findPosition picks an entry by its account key's model name. populate
 * fills two identical combo lists of model names and reads the market price. The source and
 * destination handlers show each model's current quantity and refresh the OK button's state. onOk
 * subtracts the quantity from the source entry and adds it to the destination entry, but only if
 * the chosen price does not fail to parse.
 */
package jalrotor.portfolio;

import feature.combo.position.ComboPositionAggregation;

import ia.ExerciseRules;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jalrotor.AccountNames;

import jclient.ClientContext;
import jclient.Record;
import jclient.Record.PriceUsage;

import ji18n.Language;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabel;
import trader.common.ui.StyledLabel;

public class MovePositionDialog extends BaseDialog {

	private final static String EMPTY = "";
	/**
	 * Bold label that shows the description of the dialog's own position, set in populate.
	 */
	private final StyledLabel contractField = new StyledLabel(20);
	private final StyledLabel sourcePositionField = new StyledLabel(8);
	private final JComboBox sourceModel = new JComboBox();

	private final JComboBox destinationModel = new JComboBox();
	private final StyledLabel destinationPositionField = new StyledLabel(8);

	/**
	 * Integer-only field; the OK button stays disabled while it is empty.
	 */
	final JtsTextField quantityField = JtsTextField.createInt(8, false);
	private final JtsTextField priceField = new JtsTextField(8);
	/**
	 * Model name of the position the dialog opened for; populate uses it both to read prices and
	 * as the default destination.
	 */
	private final String positionKey;
	private final List<ExerciseRules> positions;

    private final ButtonGroup priceGroup = new ButtonGroup();
	private final JRadioButton currentPriceButton = new JRadioButton(Language.get("Current_price"));
	private final JRadioButton averagePriceButton = new JRadioButton(Language.get("Average_price"));
	final JRadioButton customPriceButton = new JRadioButton(Language.get("Custom"));

	/**
	 * currentPrice is read once in populate. averagePrice holds Double.MAX_VALUE until a source
	 * model is selected.
	 */
	private double currentPrice;
	private double averagePrice;

	/**
	 * All listeners are attached before populate runs, so the selections made during populate
	 * already reach them.
	 */
	public MovePositionDialog(JFrame frame, String position, List<ExerciseRules> positions) {
		super(frame);
		positionKey = position;
		this.positions = positions;
		contractField.setFont(contractField.getFont().deriveFont(Font.BOLD));

		sourceModel.addActionListener(new IndicativeDataColumn(this));
		destinationModel.addActionListener(new DateFormatContext(this));
		quantityField.getDocument().addDocumentListener(new MissingContractDetailsColumn(this));
		priceField.getDocument().addDocumentListener(new RestrictionsColumn(this));

		JPanel center = new JPanel();
		center.setLayout(new GridBagLayout());
		// Rows are contract, header, source, destination, quantity and price; column 2 shows the
		// quantity currently held in each selected model.
		int y = 0;
		int x = 0;
		center.add(new TagLabel("Contract_Definition"), gridConstraints(y, x++, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE));
		center.add(contractField, gridConstraints(y, x++, 2, 1));
		y++;
		// header placed above the position fields column
		x = 2;
		center.add(new TagLabel("Current_Position"), gridConstraints(y, x++, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE));
		y++;
		x = 0;
		center.add(new TagLabel("Source_Model"), gridConstraints(y, x++, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE));
		center.add(sourceModel, gridConstraints(y, x++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL));
		center.add(sourcePositionField, gridConstraints(y, x++, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE));
		y++;
		x = 0;
        center.add(new TagLabel("Destination_Model"), gridConstraints(y, x++, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE));
		center.add(destinationModel, gridConstraints(y, x++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL));
		center.add(destinationPositionField, gridConstraints(y, x++, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE));
		y++;
		x = 0;
        center.add(new TagLabel("Quantity"), gridConstraints(y, x++, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE));
		center.add(quantityField, gridConstraints(y, x++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL));
		y++;
		x = 0;
        center.add(new TagLabel("Price"), gridConstraints(y, x++, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE));
		JPanel pricePanel = new JPanel(new GridLayout(0,1,0,0));
		priceGroup.add(currentPriceButton);
		pricePanel.add(currentPriceButton);
		priceGroup.add(averagePriceButton);
		pricePanel.add(averagePriceButton);
		priceGroup.add(customPriceButton);
		JPanel priceRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		priceRow.add(customPriceButton);
		priceRow.add(priceField);
		pricePanel.add(priceRow);
		// The price panel spans two columns so the custom field can sit beside its radio button.
		center.add(pricePanel, gridConstraints(y, x++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(center);
		addResizeListener(panel);
		setSize(380, 280);
		StringUtils.centerOnScreen(this);
		setTitle(Language.get("Move_between_Models"));
		populate();
	}

	/** Shows the panel as the dialog's content; the dialog is never shrunk below the size the panel needs. */
	private void addResizeListener(JPanel panel) {
		setContent(panel);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				Dimension needed = panel.getPreferredSize();
				Dimension size = getSize();
				// Only grows the dialog, per dimension: a size of 380x280 with a needed size of
				// 420x260 becomes 420x280.
				if (size.width < needed.width || size.height < needed.height) {
					setSize(Math.max(size.width, needed.width), Math.max(size.height, needed.height));
				}
			}
		});
	}

	/**
	 * Takes y before x, the reverse of the GridBagConstraints constructor. It gives every cell
	 * weight 1.0 on both axes and a 3-pixel inset on each side.
	 */
	private GridBagConstraints gridConstraints(int y, int x, int gridwidth, int gridheight,
			int anchor, int fill) {
		return new GridBagConstraints(x, y, gridwidth, gridheight, 1.0, 1.0, anchor, fill,
				new Insets(3, 3, 3, 3), 0, 0);
	}
	private GridBagConstraints gridConstraints(int y, int x, int gridwidth, int gridheight) {
		// A fill of 0 is GridBagConstraints.NONE, so these cells keep their preferred size and sit
		// at the west edge.
		return gridConstraints(y, x, gridwidth, gridheight, GridBagConstraints.WEST, 0);
	}

	public void populate() {

		// Looks up the dialog's own position, which must exist here, since its record is read at
		// once.
		ExerciseRules position = findPosition(positionKey);

		currentPrice = position.getRecord().getMarketData().getPrice(Record.PriceUsage.VALUE_POSITION);
		String adjustedCustomPrice = PriceCalculator.formatPrice(position.getRecord().getPriceFormat(), currentPrice, position.getRecord());
		currentPriceButton.setText(Language.get("Current_price") + " (" + adjustedCustomPrice + ")");
		// The average price stays unavailable until a source model supplies it in
		// onSourceSelected.
		averagePrice = Double.MAX_VALUE;
		averagePriceButton.setEnabled(false);
		contractField.setText(position.getDescription());
		List modelCodeStrings = new ArrayList(ClientContext.getInstance().getAccountManager().getAccountModel()
				.getModelNames(position.getAccountKey().getAccountCode()));
		// After both inserts the list reads "", "Core", then the account's model names. The blank
		// entry lets a combo be cleared, which disables OK.
		modelCodeStrings.add(0, "Core");

		modelCodeStrings.add(0, EMPTY);
		// Each combo gets its own Vector copy, so the two models never share a backing list.
		sourceModel.setModel(new DefaultComboBoxModel(new Vector(modelCodeStrings)));
		// The source defaults to "Core" and the destination to the dialog's own model, so the OK
		// button is enabled once a quantity is typed.
		sourceModel.setSelectedItem("Core");
		destinationModel.setModel(new DefaultComboBoxModel(new Vector(modelCodeStrings)));
		if (positionKey != null) {
			destinationModel.setSelectedItem(positionKey);
		} else {
			destinationModel.setSelectedItem(EMPTY);
		}
		currentPriceButton.setSelected(true);
		StringUtils.invokeLater(new ContractStatusColumn(this));
		updateOkEnabled();
	}

	/**
	 * OK needs a source, a destination and a quantity, and the two models must differ. For
	 * example, "Core" to "Core" keeps the button disabled.
	 */
	void updateOkEnabled() {
		boolean enabled = StringUtils.isNotEmpty((String) sourceModel.getSelectedItem());
		if (enabled) {
			enabled = StringUtils.isNotEmpty((String) destinationModel.getSelectedItem());
		}
		if (enabled) {
			enabled = StringUtils.isNotEmpty(quantityField.getText());
		}
		if (enabled) {
			enabled = !StringUtils.areEqual(sourceModel.getSelectedItem(),
					destinationModel.getSelectedItem());
		}
		getOkButton().setEnabled(enabled);
	}

	@Override
	public boolean onOk() {
		boolean result = true;
		ExerciseRules sourcePosition = findPosition((String) sourceModel.getSelectedItem());
		ExerciseRules destinationPosition = findPosition((String) destinationModel.getSelectedItem());
		// Integer.MAX_VALUE from getInt is treated as a quantity of zero.
		int quantity = quantityField.getInt();
		if (quantity == Integer.MAX_VALUE) {
			quantity = 0;
		}
		Double value = Double.MAX_VALUE;
		// The price comes from the selected radio button. A blank custom field leaves value at
		// Double.MAX_VALUE.
		if (currentPriceButton.isSelected()) {
			value = currentPrice;
		} else if (averagePriceButton.isSelected()) {
			value = averagePrice;
		} else if (StringUtils.isNotEmpty(priceField.getText())) {
			try {
				// This uses the source position's price format. A parse failure shows an error and
				// returns false, which keeps the dialog open and leaves both quantities unchanged.
				value = PriceCalculator.parsePrice(sourcePosition.getRecord().getPriceFormat(), priceField.getText(), priceField, sourcePosition.getRecord(), true);
			} catch (Exception e) {
				StringUtils.showError(this, Language.get("Invalid_Price"));
				result = false;
			}
		}
		if (result) {
	        // The move is symmetric. With a source of 100 and a quantity of 30, the source becomes
	        // 70 and the destination gains 30.
	        sourcePosition.setQuantity(sourcePosition.getQuantity().minus(quantity));
	        destinationPosition.setQuantity(destinationPosition.getQuantity().plus(quantity));
		}
		
		return result;
	}

	/**
	 * Shows the selected destination model's current quantity, or a blank for the empty entry,
	 * then re-checks the OK button.
	 */
	protected void onDestinationSelected() {
		String text = (String) destinationModel.getSelectedItem();
		if (!StringUtils.isEmpty(text)) {
			ExerciseRules position = findPosition(text);
			// longValue() drops any fractional part of the quantity before it is displayed.
			text = AccountNames.formatQuantity(position.getQuantity().value().longValue());
		} else {
			text = EMPTY;
		}
		destinationPositionField.setText(text);
		updateOkEnabled();
	}

	/**
	 * Besides showing the source quantity, this computes that model's average price without combo
	 * aggregation and enables the average-price option.
	 */
	protected void onSourceSelected() {
		String text = (String) sourceModel.getSelectedItem();
		if (!StringUtils.isEmpty(text)) {
			ExerciseRules position = findPosition(text);
			text = AccountNames.formatQuantity(position.getQuantity().value().longValue());
			averagePrice = position.calcAveragePrice(ComboPositionAggregation.NONE, null);
			String adjustedCustomPrice = PriceCalculator.formatPrice(position.getRecord().getPriceFormat(), averagePrice, position.getRecord());
			// If formatPrice returns null, the option's label shows the localized "n/a" text
			// instead of a number.
			if (adjustedCustomPrice == null) {
				adjustedCustomPrice = Language.get("n_a");
			}
			averagePriceButton.setText(Language.get("Average_price") + " (" + adjustedCustomPrice + ")");
			averagePriceButton.setEnabled(true);
		} else {
			text = EMPTY;
		}
		sourcePositionField.setText(text);
		updateOkEnabled();
	}

	/**
	 * Fills the custom price field with the current market price of the dialog's own position,
	 * formatted with that position's price format.
	 */
	private void onUseCurrent() {
		ExerciseRules position = findPosition(positionKey);
		String adjustedCustomPrice = PriceCalculator.formatPrice(position.getRecord().getPriceFormat(), position.getRecord().getMarketData().getPrice(Record.PriceUsage.VALUE_POSITION), position.getRecord());
		priceField.setText(adjustedCustomPrice);
	}

	/**
	 * Linear search by model name that returns the first match, or null when no position uses that
	 * name.
	 */
	private ExerciseRules findPosition(String name) {
		for (Iterator iter = positions.iterator(); iter.hasNext();) {
			ExerciseRules position = (ExerciseRules) iter.next();
			if (StringUtils.areEqual(position.getAccountKey().getModelName(), name)) {
				return position;
			}
		}
		return null;
	}
}
