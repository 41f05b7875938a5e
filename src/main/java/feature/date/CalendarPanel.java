/*
 * Shows a month calendar as a Swing panel: a row of seven weekday initials over 42 day buttons in
 * one 7x7 grid, with either a month combo box and year spinner or a month roller above it. The
 * constructor takes theme colours and builds the controls with their listeners. It places them
 * through the overridable layoutPanels, wrapPanels and wrapButton hooks and ends with
 * onDateChanged. onDateChanged syncs the month box, year model and roller title with the held date
 * and hands the grid to a fresh DaysCalendarModel. onButtonClicked copies a button's stored date
 * into the held date, then calls onOk.
 */
package feature.date;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import veldaren.MonthRoller;
import veldaren.layout.CellConstraints;
import veldaren.layout.CellLayout;
import veldaren.plaf.ThemeManager;

import jutils.CalendarDate;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import feature.selector.SelectorKind;

public class CalendarPanel extends DateField2 {

	public static final String DATE_PROPERTY = "BUTTON_DATE";
	public static final String DATE_PATTERN = "yyyyMMdd";
	/**
	 * Extra parse patterns handed out by getAlternateFormats, from year only to the full day
	 * pattern; being static, the same formatter objects serve every panel.
	 */
	private static final SimpleDateFormat[] formatters = {new jutils.TimeFormat("yyyy"), new jutils.TimeFormat("yyyyMM"),
			new jutils.TimeFormat(DATE_PATTERN)};

	private final JLabel[] weekdayLabels = new JLabel[7];
	/**
	 * Six weeks of seven cells, enough for any month: a 31-day month starting on a Saturday needs
	 * one row for day 1 and five rows for the other 30.
	 */
	private final JButton[] dayButtons = new JButton[42];

	private final MouseListener dayMouseListener;
	private final static String[] WEEKDAY_INITIALS = {"S", "M", "T", "W", "T", "F", "S"};
	public static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December"};

	/**
	 * Item indexes match Calendar.MONTH values, 0 for January, which onDateChanged relies on when
	 * it calls setSelectedIndex(month).
	 */
	private final JComboBox<String> monthBox = new JComboBox<>(MONTH_NAMES);
	private final JSpinner yearSpinner;
	private final javax.swing.SpinnerNumberModel yearModel;
	private JButton selectedButton;

	private final KeyListener dayKeyListener;
	/**
	 * The JButtons and their preceding JLabels
	 */
	private JPanel dayPanel;
	/**
	 * Built only when hasRoller returns true and left null otherwise, which is why applyFont and
	 * onDateChanged check it before use.
	 */
	private MonthRoller roller;
	/**
	 * Marks the day buttons to suppress their focus effect.
	 */
	private boolean suppressFocus = false;
	/**
	 * Removes the borders of the day buttons.
	 */
	private boolean borderless;

	/**
	 * Foreground of days outside the current month.
	 */
	private Color baseBackground;
	private Color baseForeground;
	/**
	 * Day names background.
	 */
	private Color headerBackground;
	/**
	 * Day names color.
	 */
	private Color headerForeground;
	/**
	 * Day buttons background.
	 */
	private Color selectedBackground;
	/**
	 * Day buttons color.
	 */
	private Color dayForeground;
	/**
	 * Selected day background.
	 */
	private Color selectedForeground;
	private Color dayBackground;

	/**
	 * Each colour and flag setter only stores its value; buttons and labels change on the next
	 * refreshColors or styleButton call.
	 */
	public void setSuppressFocus(boolean suppressFocus) {
		this.suppressFocus = suppressFocus;
	}

	public void setBorderless(boolean borderless) {
		this.borderless = borderless;
	}

	public void setBaseBackground(Color baseBackground) {
		this.baseBackground = baseBackground;
	}

	public void setBaseForeground(Color baseForeground) {
		this.baseForeground = baseForeground;
	}

	public void setHeaderBackground(Color headerBackground) {
		this.headerBackground = headerBackground;
	}

	public void setHeaderForeground(Color headerForeground) {
		this.headerForeground = headerForeground;
	}

	public void setSelectedBackground(Color selectedBackground) {
		this.selectedBackground = selectedBackground;
	}

	public void setDayForeground(Color dayForeground) {
		this.dayForeground = dayForeground;
	}

	public void setSelectedForeground(Color selectedForeground) {
		this.selectedForeground = selectedForeground;
	}

	public void setDayBackground(Color dayBackground) {
		this.dayBackground = dayBackground;
	}

	protected boolean acceptsDate(int field, int mask, int value) {
		return false;
	}

	/**
	 * hasVerticalGlue, hasBorder and hasRoller are read while this class's constructor runs, so an
	 * override runs before the subclass's own fields are initialized and must not read them.
	 */
	protected boolean hasVerticalGlue() {
		return true;
	}

	protected boolean hasBorder() {
		return true;
	}

	protected boolean hasRoller() {
		return false;
	}

	protected MouseListener getDayMouseListener() {
		return dayMouseListener;
	}

	protected MonthRoller getRoller() {
		return roller;
	}

	public JLabel[] getWeekdayLabels() {
		return weekdayLabels;
	}

	public JButton getSelectedButton() {
		return selectedButton;
	}

	public JPanel getDayPanel() {
		return dayPanel;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	protected SimpleDateFormat[] getAlternateFormats() {
		return formatters;
	}

	public boolean getSuppressFocus() {
		return suppressFocus;
	}

	public boolean getBorderless() {
		return borderless;
	}

	public Color getBaseBackground() {
		return baseBackground;
	}

	public Color getBaseForeground() {
		return baseForeground;
	}

	public Color getHeaderBackground() {
		return headerBackground;
	}

	public Color getHeaderForeground() {
		return headerForeground;
	}

	public Color getSelectedBackground() {
		return selectedBackground;
	}

	public Color getDayForeground() {
		return dayForeground;
	}

	public Color getSelectedForeground() {
		return selectedForeground;
	}

	public Color getDayBackground() {
		return dayBackground;
	}

	public Color getBaseColor() {
		return baseBackground;
	}

	public CalendarPanel(Calendar date) {
		this(date, null);
	}

	public CalendarPanel() {
		this(null, null);
	}

	public CalendarPanel(Calendar date, SelectorKind kind) {
		super(Tags.CALENDAR, date, DATE_PATTERN, kind);

		borderless = false;
		baseBackground = ThemeManager.getSettings().isAlternate() ? ThemeManager.getAlternatePalette().getPrimary()
				: ThemeManager.getPalette().getPrimary();
		baseForeground = ThemeManager.getPalette().getPrimary();
		headerBackground = ThemeManager.getPalette().getSurface();
		headerForeground = ThemeManager.getPalette().getText();
		selectedBackground = ThemeManager.getPalette().getSurface();
		dayForeground = ThemeManager.getPalette().getText();
		selectedForeground = ThemeManager.getPalette().getSelectionBackground();
		dayBackground = ThemeManager.getPalette().getSelectionForeground();

		// getDateValue must already be non-null when super returns, since the year is read from it
		// here.
		int currentYear = getDateValue().get(Calendar.YEAR);
		// The spinner spans a hundred years either way of the starting year with step 1: a
		// starting year Y allows Y-100 to Y+100.
		this.yearModel = new SpinnerNumberModel(currentYear, currentYear - 100, currentYear + 100, 1);
		yearSpinner = new JSpinner(yearModel);
		// The four-digit pattern has no grouping, so the editor shows the year without a thousands
		// separator.
		JSpinner.NumberEditor editor = new JSpinner.NumberEditor(yearSpinner, "####");
		yearSpinner.setEditor(editor);
		editor.getTextField().addFocusListener(new SpinnerFocusAdapter(this, editor));
		dayMouseListener = new ButtonClickAdapter(this);

		dayKeyListener = new ArrowKeyAdapter(this);

		// Both listeners are in place before the closing onDateChanged, whose setSelectedIndex and
		// setValue calls can therefore reach them.
		yearModel.addChangeListener(new YearChangeListener(this));
		monthBox.addActionListener(new MonthComboListener(this));

		// daysPanel and all its buttons and labels
		dayPanel = new JPanel();
		// As a focus traversal policy provider, the grid lets ButtonFocusPolicy decide the Tab
		// order among its children instead of the window's policy.
		dayPanel.setFocusTraversalPolicyProvider(true);
		dayPanel.setFocusTraversalPolicy(new ButtonFocusPolicy(this, null));
		// Seven labels plus 42 buttons fill the 49 cells row by row, so the labels form the top
		// row and each later row is one week.
		dayPanel.setLayout(new GridLayout(7, 7));
		// the weekdays labels
		for (int i = 0; i < 7; i++) {
			JLabel label = new JLabel(WEEKDAY_INITIALS[i]);
			weekdayLabels[i] = label;
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setBackground(getHeaderBackground());
			label.setForeground(getHeaderForeground());
			label.setOpaque(true);
			dayPanel.add(label);
			label.setFocusable(true);
		}
		for (int i = 0; i < dayButtons.length; i++) {
			dayButtons[i] = new DayButton(this);
			dayButtons[i].setUI(new TimeZoneButtonUi(this));
			dayButtons[i].setBackground(getSelectedBackground());
			dayButtons[i].setForeground(getDayForeground());
			dayButtons[i].setFocusable(true);
			dayButtons[i].setOpaque(true);
			dayButtons[i].setHorizontalAlignment(SwingConstants.CENTER);
			dayButtons[i].addMouseListener(dayMouseListener);
			dayButtons[i].addKeyListener(dayKeyListener);
			// wrapButton is called here, inside the constructor, so a subclass override runs
			// before that subclass's field initializers.
			dayPanel.add(wrapButton(dayButtons[i]));
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// month and year controls
		if (hasRoller()) {
			CellLayout layout = new CellLayout();
			panel.setLayout(layout);
			layout.getOptions().configure(0, 8, 1);
			roller = new MonthRoller();
			roller.getPreviousButton().addActionListener(new PreviousMonthListener(this));
			roller.getNextButton().addActionListener(new NextMonthListener(this));
			roller.initialize();
			panel.add(roller, new CellConstraints(0, 1, 0, 1));
		} else {
			panel.add(monthBox);
			panel.add(getDefaultParent());
			panel.add(yearSpinner);
		}
		panel.setOpaque(false);
		dayPanel.setBackground(getSelectedBackground());

		layoutPanels(dayPanel, panel);
		// Runs last, once every button, the month box, the year model and any roller exist,
		// because onDateChanged touches all of them.
		onDateChanged();
	}

	/**
	 * Puts the stacked month controls and grid between two getDefaultParent components in a
	 * horizontal row, then stacks that row vertically in this panel, with glue below when
	 * hasVerticalGlue is true.
	 */
	protected void layoutPanels(JPanel daysPanel, JPanel monthPanel) {
		// Now, compile the panel... ///
		JPanel filterPanel = wrapPanels(daysPanel, monthPanel);
		JPanel compilePanel = new ContentPanel(this);
		compilePanel.setLayout(new BoxLayout(compilePanel, BoxLayout.X_AXIS));
		{
			compilePanel.add(getDefaultParent());
			compilePanel.add(filterPanel);
			compilePanel.add(getDefaultParent());
			if (hasBorder()) {
				Border border = BorderFactory.createLineBorder(ThemeManager.getPalette().getPrimary());
				daysPanel.setBorder(
						BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ThemeManager.getPalette().getOutline()), border));
			}
		}
		filterPanel.setOpaque(false);
		compilePanel.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(compilePanel);
		if (hasVerticalGlue()) {
			add(Box.createVerticalGlue());
		}
	}

	protected void onSelectionChanged() {}

	protected boolean isTodayOnly() {
		return false;
	}

	protected boolean isDayDisabled(int day, int month, int year) {
		return true;
	}

	protected JPanel wrapPanels(JPanel daysPanel, JPanel monthPanel) {
		JPanel wrapper = new JPanel();

		wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.Y_AXIS));
		wrapper.add(getDefaultParent());
		wrapper.add(monthPanel);
		wrapper.add(getDefaultParent());
		wrapper.add(daysPanel);
		wrapper.add(getDefaultParent());
		if (hasVerticalGlue()) {
			wrapper.add(Box.createVerticalGlue());
		}
		return wrapper;
	}

	protected Component wrapButton(JButton button) {
		return button;
	}

	public void applyFont(Font font) {
		ComponentUtils.setFontRecursive(font, this);
		if (roller != null) {
			roller.setFontSize(font.getSize());
		}
	}

	/**
	 * selectDate returns early for a disabled button, but onOk is called either way.
	 */
	protected void onButtonClicked(JButton source) {
		selectDate(source);
		onOk();
	}

	public void refreshColors() {
		// daysPanel and all its buttons and labels
		for (JButton button : dayButtons) {
			button.setBackground(getSelectedBackground());
			button.setForeground(getDayForeground());
			if (getSuppressFocus()) {
				// Both client properties are written on each pass, so turning suppression off
				// later clears them again.
				button.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
				button.putClientProperty("SUPPRESS_FOCUS_EFFECT", Boolean.TRUE);
			} else {
				button.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.FALSE);
				button.putClientProperty("SUPPRESS_FOCUS_EFFECT", Boolean.FALSE);
			}

			if (getBorderless()) {
				// A false borderless flag leaves the existing border as it is; styleButton sets a
				// new one each time it runs.
				button.setBorder(null);
			}
		}

		for (JLabel label : weekdayLabels) {
			label.setBackground(getHeaderBackground());
			label.setForeground(getHeaderForeground());
		}

		dayPanel.setBackground(getSelectedBackground());
	}

	/**
	 * Each enabled day button must carry a CalendarDate under DATE_PROPERTY; its day, month and
	 * year go into the held date, then onDateChanged redraws and onSelectionChanged notifies
	 * subclasses.
	 */
	private void selectDate(JButton source) {
		if (!source.isEnabled()) {
			return;
		}
		CalendarDate newDate = (CalendarDate) source.getClientProperty(DATE_PROPERTY);

		getDateValue().set(Calendar.DAY_OF_MONTH, newDate.get(Calendar.DAY_OF_MONTH));
		getDateValue().set(Calendar.MONTH, newDate.get(Calendar.MONTH));
		getDateValue().set(Calendar.YEAR, newDate.get(Calendar.YEAR));
		onDateChanged();
		onSelectionChanged();
	}

	@Override
	public void onDateChanged() {
		super.onDateChanged();

		int month = getDateValue().get(Calendar.MONTH);
		int year = getDateValue().get(Calendar.YEAR);
		monthBox.setSelectedIndex(month);
		yearModel.setValue(new Integer(year));
		if (roller != null) {
			// The title joins the selected month name and the year, e.g. month index 2 and year Y
			// give "March Y".
			roller.getTitleLabel().setText(monthBox.getSelectedItem() + " " + year);
		}
		// A new model is built on every change, so a createModel override decides how the grid is
		// filled.
		createModel().update();
	}

	/** The date shown and edited by the panel. */
	public CalendarDate getDate() {
		return getDateValue();
	}

	public CalendarDate getCalendar() {
		return getDateValue();
	}

	/** Shows the given date, as setDateValue does. */
	public void setDate(java.util.Date date) {
		setDateValue(date);
	}

	/** Redraws the day grid so it marks the date now selected. */
	protected void updateSelection() {
		createModel().update();
	}

	public String getDateText() {
		return getText();
	}

	/** Shows the text as the date; null or empty text leaves the field blank. */
	public void setDateText(String text) {
		// Null is shown as empty text, and both null and empty text skip applyTextToDate, so the
		// held date stays as it was.
		setText(text == null ? "" : text);
		if (text != null && !text.isEmpty()) {
			applyTextToDate();
		}
	}

	public JComponent getEditorComponent() {
		return getTextField();
	}

	public DaysCalendarModel createModel() {
		return new DaysCalendarModel(this, getDateValue(), DaysCalendarModel.Type.MONTH);
	}

	/*
	 * Red border when active. Selected days use the selection colors; other days get the day button background and
	 * the muted foreground unless the last flag is set.
	 */
	public void styleButton(JButton button, boolean active, boolean selected, boolean futureMonthDay) {
		// Every call sets a new line border, so a null border left by refreshColors in borderless
		// mode is replaced once a button is styled.
		button.setBorder(BorderFactory.createLineBorder((active) ? Color.RED.darker() : Color.WHITE));
		if (selected) {
			button.setBackground(getSelectedForeground());
			button.setForeground(getDayBackground());
		} else {
			button.setBackground(getSelectedBackground());
			if (!futureMonthDay) {
				button.setForeground(getBaseBackground());
			} else {
				button.setForeground(getHeaderForeground());
			}
		}
	}

	/**
	 * These static accessors give other classes in the package the private controls;
	 * setSelectedButtonOf returns the value it assigned.
	 */
	static SpinnerNumberModel getYearModel(CalendarPanel instance) {
		return instance.yearModel;
	}

	static JComboBox getMonthBox(CalendarPanel instance) {
		return instance.monthBox;
	}

	static JButton[] getDayButtons(CalendarPanel instance) {
		return instance.dayButtons;
	}

	static JButton setSelectedButtonOf(CalendarPanel instance, JButton selectedButton) {
		return instance.selectedButton = selectedButton;
	}

	static JButton getSelectedButtonOf(CalendarPanel instance) {
		return instance.selectedButton;
	}

}
