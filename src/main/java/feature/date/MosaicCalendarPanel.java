/*
 * Restyles the month calendar for a Mosaic look: the roller replaces the month box and spinner,
 * and border and vertical glue are dropped. Each day button sits in its own padded panel kept in
 * an insertion-ordered map, and the roller is placed above the grid in a CellLayout.
 * initComponents applies the theme colours and then the fonts; both rely on the roller and panels
 * built by the superclass constructor. styleButton colours each day against the year and month the
 * panel started with and a range around selectedDate, and disables some days with a tooltip.
 */
package feature.date;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.calendars.unified.UnifiedCalendars;

import veldaren.MonthRoller;
import veldaren.layout.CellConstraints;
import veldaren.layout.CellLayout;
import veldaren.plaf.ColorTransforms;

import jutils.CalendarDate;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class MosaicCalendarPanel extends CalendarPanel {

	/**
	 * Has no initializer and must not get one: wrapButton fills it while the superclass
	 * constructor runs, and an initializer would run afterwards and drop the map.
	 */
	private Map<JButton, JPanel> dayPanels;
	/**
	 * These three fields are assigned only after the superclass constructor, whose onDateChanged
	 * already calls createModel; at that point selectedDate is null and the ints are 0, hence the
	 * null check in createModel.
	 */
	private CalendarDate selectedDate = CalendarDate.now();
	private final int initialYear = getYear();
	private final int initialMonth = getMonth();

	public int getYear() {
		return getDateValue().get(Calendar.YEAR);
	}

	public int getMonth() {
		return getDateValue().get(Calendar.MONTH);
	}

	public int getDay() {
		return getDateValue().get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected boolean hasVerticalGlue() {
		return false;
	}

	@Override
	protected boolean hasBorder() {
		return false;
	}

	/** Override to display roller instead. */
	@Override
	protected boolean hasRoller() {
		return true;
	}

	@Override
	protected boolean isTodayOnly() {
		return true;
	}

	/**
	 * Panels come in the order their buttons were wrapped, which is grid order.
	 */
	public Collection<JPanel> getDayPanels() {
		return dayPanels.values();
	}

	public Collection<JButton> getPanelButtons() {
		return dayPanels.keySet();
	}

	public void applyMosaicTheme() {
		Color canvas = ColorTransforms.getColor("MosaicUIColors.background");
		Color white = ColorTransforms.getColor("MosaicUIColors.foreground");
		setBaseForeground(ColorTransforms.getColor("MosaicUIColors.calendar.today.background"));
		setHeaderBackground(canvas);
		setHeaderForeground(white);
		setSelectedBackground(canvas);
		setDayForeground(white);
		setSelectedForeground(ColorTransforms.getColor("MosaicUIColors.calendar.selectedDay.background"));
		setDayBackground(white);
		setSuppressFocus(true);
		setBorderless(true);
		setBaseBackground(ColorTransforms.getColor("MosaicUIColors.calendar.inactiveDay.foreground"));
		// refreshColors must follow the setters above; the closing onDateChanged then rebuilds the
		// model so every day is restyled with the new colours.
		refreshColors();

		// panel back ground must be same as button background.
		for (JPanel panel : dayPanels.values()) {
			panel.setBackground(getSelectedBackground());
			panel.setForeground(getDayForeground());
		}
		final MonthRoller roller = getRoller();
		roller.setBarBackground(ColorTransforms.getColor("MosaicUIColors.calendar.rollerHeader.background"));
		roller.setBarForeground(white);
		roller.setArrowHoverColor(ColorTransforms.getColor("MosaicUIColors.calendar.rollerArrowOver.foreground"));
		onDateChanged();
	}

	/** Creates the Mosaic calendar model, resetting the reference date when missing. */
	@Override
	public DaysCalendarModel createModel() {
		if (selectedDate == null) {
			selectedDate = CalendarDate.now();
		}
		return new MosaicCalendarModel(this, getDateValue(), DaysCalendarModel.Type.MONTH);
	}

	@Override
	public void styleButton(JButton button, boolean active, boolean selected, boolean futureMonthDay) {
		// True when the shown year is the starting year or the one before it: a starting year Y
		// gives Y-Y = 0 or Y-(Y-1) = 1.
		final boolean isInitialDate = initialYear == (getYear()) || initialYear - getYear() == 1;
		// An earlier month of the same year, or December of the previous year when the panel
		// started in January, since 11 - 0 is the only way to get 11.
		final boolean isPreviousMonth = (initialYear == getYear() && getMonth() < initialMonth)
				|| (initialYear - getYear() == 1 && getMonth() - initialMonth == 11);
		// The button background: selectedForeground for the selected day, baseForeground for the
		// active one, otherwise selectedBackground; the day's panel gets the same colour.
		final Color selectedForeground = selected ? getSelectedForeground()
				: (active ? getBaseForeground() : getSelectedBackground());
		CalendarDate today = UnifiedCalendars.getRangeStart(selectedDate);
		CalendarDate dayDate = (CalendarDate) button.getClientProperty(DATE_PROPERTY);
		boolean isToday = dayDate.isBetween(today, selectedDate);
		boolean isOtherMonth = isInitialDate && isPreviousMonth && !isToday;
		// Days from selectedDate up to the length of a week-type model after it; the end is
		// computed from selectedDate.copy().
		boolean isYesterday = dayDate.isBetween(selectedDate, selectedDate.copy().addDays(DaysCalendarModel.Type.WEEK.numberOfDays()));

		final Color dayForeground;

		if (!futureMonthDay && !isOtherMonth) {
			dayForeground = getBaseBackground();
			button.setToolTipText(null);
		} else if (!futureMonthDay && isToday) {
			dayForeground = getBaseBackground();
			button.setToolTipText(null);
		} else if (isYesterday && !futureMonthDay) {
			dayForeground = getBaseBackground();
			button.setToolTipText(null);
		} else if (isOtherMonth) {
			button.setEnabled(false);
			dayForeground = getBaseBackground();
			button.setToolTipText(Tags.DATE_NOT_SELECTABLE.getText());
		} else {
			dayForeground = getDayForeground();
			button.setToolTipText(null);
		}

		// Every button was put in the map by wrapButton, so each has a panel here.
		final JPanel panel = dayPanels.get(button);
		button.setBackground(selectedForeground);
		button.setForeground(dayForeground);
		panel.setBackground(selectedForeground);
	}

	@Override
	public void applyFont(Font font) {
		Font dayFont = ComponentUtils.resize(font, -2);
		for (Map.Entry<JButton, JPanel> entry : dayPanels.entrySet()) {
			entry.getKey().setFont(dayFont);
			// Padding comes from a font a third the size, using integer division: size 14 gives
			// 14/3 = 4.
			entry.getValue().setBorder(ComponentUtils.createPaddingBorder(font.deriveFont((float) (font.getSize() / 3))));
		}
		for (JLabel header : getWeekdayLabels()) {
			header.setFont(dayFont);
		}

		final MonthRoller roller = getRoller();
		if (roller == null) {
			return;
		}
		ComponentUtils.setFontRecursive(font, getRoller());
		// The roller gets the font size plus 2 and each arrow a third of it: size 14 gives 16 and
		// 4.
		getRoller().setFontSize(font.getSize() + 2);
		getRoller().getPreviousButton().setArrowSize(font.getSize() / 3);
		getRoller().getNextButton().setArrowSize(font.getSize() / 3);
	}

	@Override
	protected JPanel wrapPanels(JPanel daysPanel, JPanel monthPanel) {
		JPanel compilePanel = new JPanel();
		CellLayout layout = new CellLayout(0, 5, 2, 1);
		compilePanel.setLayout(layout);
		layout.getOptions().configure(0, 8, 1);
		compilePanel.add(monthPanel, new CellConstraints(0, 1, 0, 1));
		compilePanel.add(daysPanel, new CellConstraints(1, 1, 0, 1));
		return compilePanel;
	}

	@Override
	protected Component wrapButton(JButton button) {
		final JPanel panel;
		// Created lazily because this runs inside the superclass constructor, before this class's
		// own initialization.
		if (dayPanels == null) {
			dayPanels = new LinkedHashMap<>();
		}
		panel = createButtonPanel(button);
		dayPanels.put(button, panel);
		return panel;
	}

	protected JPanel createButtonPanel(JButton origin) {
		JPanel panel = new JPanel();
		JButton button = origin;
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.add(button);
		// Float division here: a font size of 14 gives a padding font of about 4.67.
		panel.setBorder(ComponentUtils.createPaddingBorder(getFont().deriveFont(getFont().getSize() / 3f)));
		panel.setOpaque(true);
		panel.addMouseListener(new ButtonMouseAdapter(this, button));
		return panel;
	}

	public Collection<JButton> getDayButtons() {
		return getPanelButtons();
	}

	/** The bar with the month title and the arrows to the previous and next month. */
	public MonthRoller getNavigationPanel() {
		return getRoller();
	}

	public JPanel getDayGrid() {
		return getDayPanel();
	}

	public JLabel[] getHeaderLabels() {
		return getWeekdayLabels();
	}

	public void handleDayButton(JButton button) {
		handleButtonClick(button);
	}

	/** Readies the built panel: the theme colours, and the fonts of every part. */
	public void initComponents() {
		applyMosaicTheme();
		applyFont(getFont());
	}

	@Override
	public void onDateChanged() {
		// Also runs during the superclass constructor; each call lays out and repaints after the
		// base update.
		super.onDateChanged();
		refreshLayout();
	}

	/** Lays the panel out again once the date shown changed. */
	protected void refreshLayout() {
		revalidate();
		repaint();
	}

	@Override
	protected void layoutPanels(JPanel daysPanel, JPanel monthPanel) {
		layoutComponents(daysPanel, monthPanel);
	}

	/** Places the grid of days and the month controls; by default the month above the days. */
	protected void layoutComponents(JPanel daysPanel, JPanel monthPanel) {
		// The base layout calls the wrapPanels override here, and with hasBorder and
		// hasVerticalGlue false it adds no border or glue.
		super.layoutPanels(daysPanel, monthPanel);
	}

	/** A click on a day (or on its padding) picks that day. */
	public void handleButtonClick(JButton button) {
		// Disabled buttons, such as days styleButton switched off, are ignored.
		if (button.isEnabled()) {
			onButtonClicked(button);
		}
	}

	static CalendarDate getSelectedDate(MosaicCalendarPanel instance) {
		return instance.selectedDate;
	}

}
