/*
 * A dialog that collects exercise, lapse and, in early-exercise mode, hold quantities for one
 * option position, and writes them into the instruction's attributes on OK. The constructor
 * decides which price the dialog shows. Outside demo sessions, if no usable price is known, it
 * subscribes to an in-the-money feed whose listener and delayed task later set the price and call
 * buildContent through the static helpers. buildContent lays out the summary, the price text, an
 * optional countdown warning and the quantity rows, wires the listeners, fills the spinners from
 * stored attributes and queues a layout pass. Most branches depend on whether FlagProvider.flags()
 * returned non-null.
 */
package feature.optionexercise.ui;

import feature.exercise.feed.InTheMoneyManager;
import feature.font.FontType;
import feature.optionexercise.data.OptionExerciseMode;
import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseInstruction;
import feature.optionexercise.instruction.OptionExerciseOrder;
import feature.selector.SelectorHelper;

import torlerel.TorleRelType;

import norrivio.attribs.exercise.OptionExerciseOutOfTheMoneyOverride;
import norrivio.attribs.exercise.OptionExerciseQuantity;
import norrivio.attribs.exercise.OptionHoldQuantity;
import norrivio.attribs.exercise.OptionLapseInTheMoneyOverride;
import norrivio.attribs.exercise.OptionLapseQuantity;

import java.awt.Color;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.naming.NameNotFoundException;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import jclient.ClassLogger;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstanceListener;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.ThemeManager;
import veldaren.spinner.QuantitySpinnerModel;
import veldaren.spinner.SpinnerBase;

import jutils.BaseDialog;
import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.PriceCalculator;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.order.confirm.ValueField;

import twslaunch.veldaren.SpacedGridLayout;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Holds the components that this package's listener and task classes reach only through the static
 * accessors at the end.
 */
public class OptionExerciseDialog extends BaseDialog {
	private static final String ZERO_TEXT = "0"; //$NON-NLS-1$

	private final trader.exercise.data.ExerciseData exercisePosition;
	private final OptionExerciseBehavior optionInstruction;
	/**
	 * Added to the contract in the constructor only when flags are non-null; removed again in
	 * dispose.
	 */
	private final InstanceListener logger = new ClassLogger(OptionExerciseDialog.class);

	private final SpinnerBase exerciseSpinner;
	private final SpinnerBase lapseSpinner;
	/**
	 * Not final: it is non-null only in EARLY_EXERCISE mode with non-null flags, so every use must
	 * check for null.
	 */
	private SpinnerBase holdSpinner;

	private final ValueField summaryLabel;
	private final ValueField detailLabel;
	
	private final JCheckBox exerciseOverrideBox;
	private final JCheckBox lapseOverrideBox;	
	
	private final OptionExerciseInstruction instruction;

	/**
	 * Null until a price is known; it is set from the position here, or later by the feed through
	 * setPrice.
	 */
	private Double price;
	/**
	 * Cleared when the countdown warning is shown; onOk ANDs each override box with this, so after
	 * a warning both overrides are stored as false.
	 */
	private boolean autoSelect = true;
	/**
	 * One Runnable instance is reused by every scheduleLayout call.
	 */
	private final Runnable layoutTask = new LayoutTask(this);

	public OptionExerciseDialog(Window parent, OptionExerciseBehavior optionInstruction, trader.exercise.data.ExerciseData position, OptionExerciseInstruction instruction) {
		super(parent, true);

		StringUtils[] flags = FlagProvider.flags();

		exerciseSpinner = new QuantitySpinner(this,true);
		lapseSpinner = new QuantitySpinner(this,true);
		summaryLabel = new ValueField();
		detailLabel = new ValueField();
        exerciseOverrideBox = new TagCheckBox(OptionExerciseOutOfTheMoneyOverride.KEY.getName());
        lapseOverrideBox = new TagCheckBox(OptionLapseInTheMoneyOverride.KEY.getName()); 
		
		this.optionInstruction = optionInstruction;
		this.exercisePosition = position;
		this.instruction = instruction;

		// The hold spinner is created only for early exercise; in every other path it stays null.
		if (flags != null) {
			optionInstruction.getContract().addListener(this.logger);

			if (optionInstruction.getMode() == OptionExerciseMode.EARLY_EXERCISE) {
				this.holdSpinner = new SpinnerBase(true);

				if (flags == null)
					this.holdSpinner = null;
			}
			else
				this.holdSpinner = null;
		}
		else {
			this.holdSpinner = null;
		}

		// Demo sessions skip the feed and take the position price as it is, even when it is null
		// or negative.
		if (!ClientContext.current().getSettings().isDemo()) {
			// a known, non-negative price is used directly; otherwise it is requested from the in-the-money feed
			if (flags != null && this.exercisePosition.getPrice() != null
					&& StringUtils.isValidDouble(this.exercisePosition.getPrice().doubleValue())) {

				if (flags == null) {
					buildContent();
					return;
				}
				else if (!(this.exercisePosition.getPrice() < 0)) {
					this.price = this.exercisePosition.getPrice();
					buildContent();
					return;
				}
			}

			// Reached when the price is null, invalid or negative; with non-null flags the
			// constructor returns without content, so the dialog is built only when the feed side
			// calls callBuildContent.
			subscribeInTheMoney();

			if (flags != null)
				return;
		}

		// Reached in demo sessions, or when flags are null after subscribing.
		this.price = this.exercisePosition.getPrice();
		buildContent();
	}

	/** Rebuilds the dialog content; used by InTheMoneyFeedTask. */
	static void callBuildContent(OptionExerciseDialog owner) {
		owner.buildContent();
	}

	/**
	 * Each call adds components again and registers new listener instances on the spinners and
	 * boxes.
	 */
	private void buildContent() {
		JPanel main = ComponentUtils.createPanel(3);
		StringUtils[] flags = FlagProvider.flags();

		main.add(ComponentUtils.filler());
		main.add(this.summaryLabel);

		String summary = this.optionInstruction.getContract().getSecurity().getDisplayName();

		if (flags != null) {
			if (StringUtils.hasText(summary) && showsDetail())
				main.add(this.detailLabel);

			// The summary text is replaced by the price description; the display name read above
			// only decides whether detailLabel is added.
			summary = OptionExerciseDialog.describePositionPrice(this.exercisePosition, this.price);
		}

		JLabel worth = new JLabel(summary);

		if (flags != null) {
			if (ClientContext.current().getTheme().isDark())
				worth.setForeground(ColorPalette.TEXT_WARNING);
			else
				worth.setForeground(ColorPalette.TEXT_NORMAL);
		} else {
			worth.setForeground(ColorPalette.TEXT_NORMAL);
		}

		worth.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		main.add(ComponentUtils.wrap(worth, "West"));

		JPanel infoPanel = main;

		if (flags != null) {
			main.add(ComponentUtils.filler());
			
			if (!clientContext().getSettings().isDemo()) {
				// Only LAPSE_PARTIAL counts as a lapse; every other instruction, null included, is
				// checked as an exercise.
				boolean lapseOnly = this.instruction == OptionExerciseInstruction.LAPSE_PARTIAL;
								
				boolean inTolerance = OptionExerciseOrder.isWithinTolerance(this.price,
																			this.optionInstruction.getContract(), 
																			lapseOnly);
				
				// warn when lapsing a position worth something or exercising one that costs money
				boolean warn = !this.exercisePosition.isDoNotExercise() && inTolerance;

				// Example: exercising at price -0.5 within tolerance warns, and so does lapsing at
				// 1.2; a null price never warns.
				if (warn) {
					if (lapseOnly)
						warn = this.price != null && this.price > 0;
					else
						warn = this.price != null && this.price < 0;
				}

				if (warn) {
					// With this false, onOk stores both override flags as false whatever the boxes
					// show.
					this.autoSelect = false;

					JLabel countdownLabel = new JLabel();					
					// The countdown text is formatted with the starting value 5.
					countdownLabel.setText(Tags.EXPIRY_COUNTDOWN.format(new String[]{String.valueOf(5)}));
					
					if (flags != null) {
						countdownLabel.setIcon(Icons.WARNING.icon());

						if (ClientContext.current().getTheme().isDark())
							countdownLabel.setForeground(ColorPalette.TEXT_WARNING);
						else
							countdownLabel.setForeground(ColorPalette.TEXT_NORMAL);
					}
					else {
						countdownLabel.setForeground(ColorPalette.TEXT_NORMAL);
					}

					countdownLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
					
					main.add(ComponentUtils.wrap(countdownLabel, "West"));

					main.add(ComponentUtils.filler());
				}
			}

			// With non-null flags the quantity rows go into a separate three-column grid that is
			// appended to main; otherwise they go into main itself.
			infoPanel = new JPanel(new SpacedGridLayout(3, 10, 5));
		}
			
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		main.add(infoPanel);

		setContent((JComponent) main);

		setTitle(Tags.DIALOG_TITLE.text());

		SpinnerChangeListener changeListener = new SpinnerChangeListener(this);
		this.exerciseSpinner.addChangeListener(changeListener);
		this.lapseSpinner.addChangeListener(changeListener);
		
		if (flags != null) {
			if (this.holdSpinner != null)
				this.holdSpinner.addChangeListener(changeListener);
		}
		else
			this.holdSpinner.addChangeListener(changeListener);
		
		OverrideToggleListener onOtmOverrideChange = new OverrideToggleListener(this);
		
		this.exerciseOverrideBox.addActionListener(onOtmOverrideChange);
		this.lapseOverrideBox.addActionListener(onOtmOverrideChange);

		// invokeLater defers the layout task until after this method and the steps below have
		// finished.
		scheduleLayout();

		// Must come before addQuantityRows, which decides which rows to show from the text the
		// spinners already hold.
		populateQuantities();

		addQuantityRows(infoPanel);

		ComponentUtils.applyFont(FontType.OPTION_EXERCISE.font(), getContentPane());		

		PanelDecorator pd = PanelDecorator.forContainer((RootPaneContainer) this);

		if (flags != null) {
			if (pd != null)
				pd.setFontAdapter(FontType.OPTION_EXERCISE.bladeFontAdapter());

			pack();

			updateLayout();

			ComponentUtils.onShown(this, new LayoutDoneListener(this));
		}
	}

	/**
	 * The same AtomicBoolean and SelectorHelper are shared between the delayed task, the listener
	 * and the selector callback.
	 */
	private void subscribeInTheMoney() {
		ClientContext clientContext = ClientContext.current();
		
		try {
			final AtomicBoolean reqSubmitted = new AtomicBoolean();

			final SelectorHelper selector = new SelectorHelper();

			DelayedTask timeoutTask = DelayedTask.after(2000,new InTheMoneyFeedTask(this, reqSubmitted, selector));

			// The service is looked up by name and cast; a ClassCastException from a wrong type is
			// a RuntimeException and is caught below.
			InTheMoneyManager mgr = (InTheMoneyManager)clientContext.getServices().lookup("OptionInTheMoneyMgr"); //$NON-NLS-1$

			InTheMoneyListener inTheMoneyListener = new InTheMoneyListener(this, mgr, reqSubmitted, timeoutTask);

			selector.setCallback(new InTheMoneyCallback(this, mgr, inTheMoneyListener));
				
			mgr.subscribe(this.optionInstruction.getContract(), inTheMoneyListener, TorleRelType.OPTION_EXERCISE_TICK);
		}
		catch (RuntimeException ex) {
			StringUtils.reportException(ex);
		}
	}	
	
	/**
	 * Each row is a label, a spinner, and then either an override box or a spacer, so the rows
	 * fill the three columns.
	 */
	private void addQuantityRows(JPanel infoPanel) {
		StringUtils[] flags = FlagProvider.flags();

		if (flags != null) {
			// The exercise row appears for EXERCISE_PARTIAL, or for any instruction when the
			// spinner already holds a stored quantity.
			if ((this.instruction == OptionExerciseInstruction.EXERCISE_PARTIAL) || StringUtils.hasText(this.exerciseSpinner.getText())) {
				infoPanel.add(new JLabel(Tags.EXERCISE_QUANTITY_LABEL.label()));
				infoPanel.add(this.exerciseSpinner);

				// The override box is hidden for a valid positive price or a do-not-exercise
				// position; a null, invalid, zero or negative price shows it. Example: 0.0 shows
				// the box and 2.5 hides it.
				if (this.exercisePosition.getPrice() != null && StringUtils.isValidDouble(this.exercisePosition.getPrice().doubleValue())
						&& !(this.exercisePosition.getPrice() <= 0.0)) {
					infoPanel.add(ComponentUtils.spacer(1));
					this.exerciseOverrideBox.setVisible(false);
				}					
				else if (this.exercisePosition.isDoNotExercise()) {
					infoPanel.add(ComponentUtils.spacer(1));
					this.exerciseOverrideBox.setVisible(false);									
				}
				else {
					infoPanel.add(this.exerciseOverrideBox);
				}
			}
		}
		else {
			if (!this.exercisePosition.isDoNotExercise())
				infoPanel.add(this.exerciseOverrideBox);

			infoPanel.add(ComponentUtils.spacer(1));
			this.exerciseOverrideBox.setVisible(false);
		}
			
		if (flags != null) {
			if ((this.instruction == OptionExerciseInstruction.LAPSE_PARTIAL) || StringUtils.hasText(this.lapseSpinner.getText())) {
				// The lapse row is added only when the option is expiring soon; otherwise only its
				// box is hidden.
				if (this.optionInstruction.isExpiringSoon()) {
					infoPanel.add(new JLabel(Tags.LAPSE_QUANTITY_LABEL.label()));
					infoPanel.add(this.lapseSpinner);

					// Lapse override is offered for a null or valid positive price on a position
					// not marked do-not-exercise. Example: price -1.0 gets a spacer instead.
					boolean overrideAllowed = this.exercisePosition.getPrice() == null
							|| (StringUtils.isValidDouble(this.exercisePosition.getPrice().doubleValue())
									&& this.exercisePosition.getPrice() > 0.0);
					
					overrideAllowed&= !this.exercisePosition.isDoNotExercise();
					
					if (overrideAllowed)
						infoPanel.add(this.lapseOverrideBox);
					else {
						infoPanel.add(ComponentUtils.spacer(1));
						this.lapseOverrideBox.setVisible(false);
					}					
				}
				else {
					this.lapseOverrideBox.setVisible(false);
				}					
			}
		}
		else
			this.lapseOverrideBox.setVisible(false);
		
		if (flags != null) {
			// The hold row needs both early-exercise mode and a hold spinner.
			if (this.optionInstruction.getMode() != OptionExerciseMode.EARLY_EXERCISE || this.holdSpinner == null)
				return;

			if ((this.instruction == OptionExerciseInstruction.HOLD_PARTIAL) || StringUtils.hasText(this.holdSpinner.getText())) {
				infoPanel.add(new JLabel(Tags.HOLD_QUANTITY_LABEL.label()));
				infoPanel.add(this.holdSpinner);
				infoPanel.add(ComponentUtils.spacer(1));
			}
		}
	}

	/**
	 * Describes the position at its own price.
	 */
	public static String describePosition(trader.exercise.data.ExerciseData position) {
		return describePositionPrice(position, position.getPrice());
	}

	/**
	 * The checks run in order: do-not-exercise message, invalid or null price, zero,
	 * Double.MAX_VALUE as market, other positive values as a limit, -Double.MIN_VALUE as near
	 * zero, and any other negative value as a credit.
	 */
	public static String describePositionPrice(trader.exercise.data.ExerciseData position, Double price) {
		StringUtils[] flags = FlagProvider.flags();

		if (position.isDoNotExercise()) {
			String message = Tags.AUTO_LAPSE_MESSAGE.format(new String[]{Tags.AUTO_LAPSE_TEXT.text()});

			if (flags != null)
				return message;
		}

		if (flags != null) {
			if (price == null || !StringUtils.isValidDouble(price.doubleValue()))
				return Tags.INVALID_PRICE.text();

			if (price == 0.0)
				return Tags.ZERO_PRICE.text();

			if (price > 0.0) {
				// Double.MAX_VALUE gets the market text instead of a formatted number.
				if (price.doubleValue() == Double.MAX_VALUE)
					return Tags.MARKET_PRICE.text();

				return Tags.LIMIT_PRICE.format(new String[]{PriceCalculator.formatPrice(price.doubleValue())});
			}

			// -Double.MIN_VALUE is the negative value closest to zero and gets its own text
			// instead of a formatted credit.
			if (price == -Double.MIN_VALUE)
				return Tags.NEAR_ZERO_PRICE.text();
		}

		// The sign is flipped so the credit is formatted as a positive amount: -1.25 is formatted
		// as 1.25.
		return Tags.CREDIT_PRICE.format(new String[]{PriceCalculator.formatPrice(-1.0 * price.doubleValue())});
	}

	/**
	 * Always true, so the detail always goes into its own label and getSummary never appends it.
	 */
	private boolean showsDetail() {
		return true;
	}

	/**
	 * Each spinner gets a fresh QuantitySpinnerModel for the contract, then either its stored
	 * attribute value or DEFAULT_VALUE; an override box is restored only when its quantity is
	 * valid.
	 */
	private void populateQuantities() {
		Color baseColor = ColorPalette.TEXT_EMPHASIS;
		StringUtils[] flags = FlagProvider.flags();

		this.summaryLabel.setForeground(baseColor);
		this.summaryLabel.setFont(ComponentUtils.derivedFont(this.summaryLabel.getFont()));
		this.summaryLabel.setText(getSummary());

		this.detailLabel.setForeground(baseColor);
		this.detailLabel.setFont(ComponentUtils.derivedFont(this.detailLabel.getFont()));
		this.detailLabel.setText(getDetailText());
				
		Color bgColor = ThemeManager.instance().panelBackground();
		
		this.summaryLabel.setBackground(bgColor);
		this.detailLabel.setBackground(bgColor);
		
		int quantity = this.optionInstruction.getAttributes().getInt(OptionExerciseQuantity.class);

		if (flags != null) {
			this.exerciseSpinner.setModel(new QuantitySpinnerModel(this.optionInstruction.getContract()));

			if (StringUtils.isValidInt(quantity)) {
				this.exerciseSpinner.setValue(Integer.valueOf(quantity));
				this.exerciseOverrideBox.setSelected(
						this.optionInstruction.getAttributes().getBoolean(OptionExerciseOutOfTheMoneyOverride.class));
			}
			else
				this.exerciseSpinner.setValue(StringUtils.DEFAULT_VALUE);
		}
		else
			this.exerciseSpinner.setValue(StringUtils.DEFAULT_VALUE);

		quantity = this.optionInstruction.getAttributes().getInt(OptionLapseQuantity.class);

		if (flags != null) {
			this.lapseSpinner.setModel(new QuantitySpinnerModel(this.optionInstruction.getContract()));

			if (StringUtils.isValidInt(quantity)) {
				this.lapseSpinner.setValue(Integer.valueOf(quantity));
				this.lapseOverrideBox.setSelected(
						this.optionInstruction.getAttributes().getBoolean(OptionLapseInTheMoneyOverride.class));
			}
			else
				this.lapseSpinner.setValue(StringUtils.DEFAULT_VALUE);
		}
		else
			this.lapseSpinner.setValue(StringUtils.DEFAULT_VALUE);
		
		// Without a hold spinner there is nothing further to fill.
		if (flags != null) {
			if (this.holdSpinner == null)
				return;
		}

		quantity = this.optionInstruction.getAttributes().getInt(OptionHoldQuantity.class);

		if (flags != null) {
			this.holdSpinner.setModel(new QuantitySpinnerModel(this.optionInstruction.getContract()));

			if (StringUtils.isValidInt(quantity)) {
				this.holdSpinner.setValue(Integer.valueOf(quantity));

				// The return skips the DEFAULT_VALUE below, which is used only for an invalid
				// stored hold quantity.
				if (flags != null)
					return;

			}

			this.holdSpinner.setValue(StringUtils.DEFAULT_VALUE);
		}
		else
			this.holdSpinner.setValue(StringUtils.DEFAULT_VALUE);
	}

	/**
	 * The contract description, followed by the detail text only when showsDetail is false.
	 */
	public String getSummary() {
		StringBuilder builder = new StringBuilder();
		StringUtils[] flags = FlagProvider.flags();

		builder.append(this.optionInstruction.getContract().getDescription());

		if (flags != null && !showsDetail()) {
			builder.append(" "); //$NON-NLS-1$
			builder.append(getDetailText());
		}

		return builder.toString();
	}
	
	/**
	 * A display name of "ABC " gives "(ABC)"; a blank name gives an empty string when flags are
	 * non-null.
	 */
	private String getDetailText() {
		StringUtils[] flags = FlagProvider.flags();
		Contract2 contract = this.optionInstruction.getContract();
		String detail = contract.getSecurity().getDisplayName();

		if (flags != null) {
			if (StringUtils.hasText(detail)) {
				StringBuffer buff = new StringBuffer();
				buff.append("("); //$NON-NLS-1$

				buff.append(contract.getSecurity().getDisplayName().trim());
				buff.append(")"); //$NON-NLS-1$

				return buff.toString();
			}

			detail = "";
		}

		return detail;
	}	

	private void scheduleLayout() {
		SwingUtilities.invokeLater(this.layoutTask);
	}

	/** Lays the dialog out again once the events queued now have run. */
	static void relayout(OptionExerciseDialog dialog) {
		dialog.scheduleLayout();
	}

	/** The session the exercise is sent in. */
	private ClientContext clientContext() {
		return ClientContext.current();
	}

	/** The dialog's OK button, for the layout task that enables it. */
	static javax.swing.JButton getOkButton(OptionExerciseDialog dialog) {
		return dialog.getOkButton();
	}

	/**
	 * Each quantity is the spinner's limit when its text is non-blank, or Integer.MAX_VALUE when
	 * it is blank. Example: exercise "3" and an empty lapse give exerciseQuantity =
	 * exerciseSpinner.getLimit() and lapseQuantity = MAX_VALUE.
	 */
	@Override
	public boolean onOk() {
		StringUtils[] flags = FlagProvider.flags();

		// an empty spinner counts as unspecified (Integer.MAX_VALUE)
		int exerciseQuantity = this.exerciseSpinner.getText().trim().length();

		if (flags != null) {
			if (exerciseQuantity > 0)
				exerciseQuantity = this.exerciseSpinner.getLimit();
			else
				exerciseQuantity = Integer.MAX_VALUE;
		}

		int lapseQuantity = this.lapseSpinner.getText().trim().length();

		if (flags != null) {
			if (lapseQuantity > 0)
				lapseQuantity = this.lapseSpinner.getLimit();
			else
				lapseQuantity = Integer.MAX_VALUE;
		}

		String quantityText;

		if (flags != null)
			quantityText = (this.holdSpinner != null) ? this.holdSpinner.getText().trim() : null;
		else
			quantityText = this.holdSpinner.getText().trim();

		int holdQuantity;

		if (flags != null) {
			if (!StringUtils.hasText(quantityText))
				holdQuantity = Integer.MAX_VALUE;
			else if (quantityText.length() > 0)
				holdQuantity = this.holdSpinner.getLimit();
			else
				holdQuantity = Integer.MAX_VALUE;
		}
		else
			holdQuantity = StringUtils.hasText(quantityText) ? 1 : 0;

		// When nothing is specified, the error names the fields the user could fill, joined by the
		// localized word for "and".
		if (flags != null && !StringUtils.isSpecified(exerciseQuantity) && !StringUtils.isSpecified(lapseQuantity)
				&& !StringUtils.isSpecified(holdQuantity)) {
			StringBuilder b = new StringBuilder(100);
			b.append(OptionExerciseQuantity.KEY.getName().toString());
			b.append(" ");

			// When the option is not expiring soon and there is no hold spinner, only the exercise
			// field can be filled, so only it is named.
			if (!this.optionInstruction.isExpiringSoon() && this.holdSpinner == null) {
				StringUtils.showError(this, Tags.INCOMPLETE_ORDER_MESSAGE.format(new String[]{b.toString()}));
				return false;
			}

			b.append(Tags.AND_WORD.text().toLowerCase());
			b.append(" ");

			if (this.optionInstruction.isExpiringSoon()) {
				b.append(OptionLapseQuantity.KEY.getName().toString());
				b.append(" ");

				if (this.holdSpinner != null) {
					b.append(Tags.AND_WORD.text().toLowerCase());
					b.append(" ");
				}
			}

			if (this.holdSpinner != null)
				b.append(OptionHoldQuantity.KEY.getName().toString());

			StringUtils.showError(this, Tags.INCOMPLETE_ORDER_MESSAGE.format(new String[]{b.toString()}));
			return false;
		}

		// Unspecified quantities add zero. Example: exercise 3 and lapse 2 against a maximum of 4
		// gives 5 > 4, and the error is shown.
		int quantity = StringUtils.isSpecified(exerciseQuantity) ? exerciseQuantity : 0;
		
		quantity+= StringUtils.isSpecified(lapseQuantity) ? lapseQuantity : 0;
		quantity+= StringUtils.isSpecified(holdQuantity) ? holdQuantity : 0;
			
		if (flags != null) {
			if (quantity > this.exercisePosition.getMaxQuantity()) {
				StringBuilder builder = new StringBuilder(Tags.MAX_QUANTITY_MESSAGE.text().trim());
				
				// A trailing period in the message becomes a colon before the maximum is appended,
				// so a message ending "." with maximum 10 ends ":10".
				int p1 = builder.lastIndexOf("."); //$NON-NLS-1$
				
				if (p1 == builder.length() - 1) {
					builder.replace(builder.length() - 1,builder.length(),":"); //$NON-NLS-1$
				}
				
				builder.append(Integer.valueOf(this.exercisePosition.getMaxQuantity()));
				
				StringUtils.showError(this,builder.toString());
				
				return false;			
			}
		}

		// Specified quantities are stored with their override flag; the keys of an unspecified
		// quantity are removed, so stale values from an earlier OK do not remain.
		if (StringUtils.isSpecified(exerciseQuantity)) {
			this.optionInstruction.getAttributes().setInt(OptionExerciseQuantity.class,exerciseQuantity);
			this.optionInstruction.getAttributes().setBoolean(OptionExerciseOutOfTheMoneyOverride.class,this.exerciseOverrideBox.isSelected() && this.autoSelect);
			
			if (flags == null) {
				this.optionInstruction.getAttributes().remove(OptionExerciseQuantity.KEY);
				this.optionInstruction.getAttributes().remove(OptionExerciseOutOfTheMoneyOverride.KEY);
			}
		}
		else {
			this.optionInstruction.getAttributes().remove(OptionExerciseQuantity.KEY);
			this.optionInstruction.getAttributes().remove(OptionExerciseOutOfTheMoneyOverride.KEY);			
		}

		if (StringUtils.isSpecified(lapseQuantity)) {
			this.optionInstruction.getAttributes().setInt(OptionLapseQuantity.class,lapseQuantity);
			this.optionInstruction.getAttributes().setBoolean(OptionLapseInTheMoneyOverride.class,this.lapseOverrideBox.isSelected() && this.autoSelect);
			
			if (flags == null) {
				this.optionInstruction.getAttributes().remove(OptionLapseQuantity.KEY);
				this.optionInstruction.getAttributes().remove(OptionLapseInTheMoneyOverride.KEY);
			}
		}
		else {
			this.optionInstruction.getAttributes().remove(OptionLapseQuantity.KEY);
			this.optionInstruction.getAttributes().remove(OptionLapseInTheMoneyOverride.KEY);			
		}		
		
		if (StringUtils.isSpecified(holdQuantity)) {
			this.optionInstruction.getAttributes().setInt(OptionHoldQuantity.class,holdQuantity);
			
			if (flags == null)
				this.optionInstruction.getAttributes().remove(OptionHoldQuantity.KEY);
		}
		else
			this.optionInstruction.getAttributes().remove(OptionHoldQuantity.KEY);
		
		// The instruction is set before submitRequest below.
		this.optionInstruction.setInstruction(this.instruction);
		
		boolean result = this.optionInstruction.isSubmitted();
		
		// With non-null flags, a request is sent only when none was submitted and the instruction
		// is non-null; the behaviour is then marked pending and true is returned in either case.
		if (flags != null) {
			if (!result && this.instruction != null)
				this.optionInstruction.submitRequest(this.optionInstruction.getAccountName());

			this.optionInstruction.setPending(true);
			result = true;
		}
				
		return result;
	}

	@Override
	public void onCancel() {
		// Only hides the dialog; the contract listener is removed in dispose.
		setVisible(false);
	}

	/**
	 * Removes listeners from contract.
	 */
	@Override
	public void dispose() {
		this.optionInstruction.getContract().removeListener(this.logger);

		super.dispose();
	}

	// Access for the layout and in-the-money tasks.

	static JCheckBox getExerciseBox(OptionExerciseDialog dialog) {
		return dialog.exerciseOverrideBox;
	}

	static JCheckBox getLapseBox(OptionExerciseDialog dialog) {
		return dialog.lapseOverrideBox;
	}

	static SpinnerBase getExerciseSpinner(OptionExerciseDialog dialog) {
		return dialog.exerciseSpinner;
	}

	static SpinnerBase getLapseSpinner(OptionExerciseDialog dialog) {
		return dialog.lapseSpinner;
	}

	static SpinnerBase getHoldSpinner(OptionExerciseDialog dialog) {
		// Null whenever the dialog is not in early-exercise mode.
		return dialog.holdSpinner;
	}

	static OptionExerciseBehavior getInstruction(OptionExerciseDialog dialog) {
		return dialog.optionInstruction;
	}

	static trader.exercise.data.ExerciseData getPosition(OptionExerciseDialog dialog) {
		return dialog.exercisePosition;
	}

	/** The underlying price the dialog values the exercise at. */
	static void setPrice(OptionExerciseDialog dialog, double price) {
		// The primitive is boxed into the Double field; nothing is rebuilt here, so the caller
		// must rebuild the content afterwards.
		dialog.price = price;
	}
}
