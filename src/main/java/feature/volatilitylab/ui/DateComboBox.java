/*
 * Shows a date as text beside an arrow button, like a combo box, and opens a calendar popup for
 * picking a day from a DateComboModel. The model holds the value. refresh copies it into the label
 * and the calendar panel, and selectDateOf writes a picked day back to the model, then hides the
 * popup and refreshes. setPopupVisible builds the popup on demand and disposes it whenever it is
 * reopened or closed. Static "Of" helpers let other classes in the package reach the private
 * popup, refresh and date-check logic.
 */
package feature.volatilitylab.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

import feature.date.CalendarPanel;
import jutils.CalendarDate;
import jutils.TimeFormat;
import twslaunch.ji18n.LocaleSettings;
import twslaunch.jutils.ColorTools;
import twslaunch.jutils.TimeZoneUtils;

public class DateComboBox extends JPanel{

    private final ChangeListener changeListener;
    private final ActionListener arrowListener;
    private final MouseListener mouseListener;
    /**
     * Handed to every CalendarPopup this box creates.
     */
    private Runnable updateTask;
    //日历面板
    private final CalendarPanel calendarPanel;
    //数据源
    private final DateComboModel dateSource;
    //颜色
    private final Supplier<Color> colorSupplier;
    //弹出对象
    private CalendarPopup<CalendarPanel> popup;
    //向下的箭头按钮
    private JButton arrowButton;
    private final DefaultButtonModel arrowModel;	
    //文本显示标签
	private final JLabel label;

	protected String getPrefix() { 
		//无日期时显示的文本，默认为空
		return "";
	}
	protected String getDisplayText() {
		return label.getText();
	}
	protected String getFormattedText() {
		return getPrefix();
	}
	
	/**
	 * With no colour supplier, the panel keeps its own background and foreground colours.
	 */
	public DateComboBox(DateComboModel dateSource) {
		this(null,dateSource);
    }
	
	public DateComboBox(Supplier<Color> colorSupplier, DateComboModel dateSource) {
		arrowListener =new ArrowActionListener(this);
		mouseListener = new DateLabelPopupToggle(this);
		arrowModel =new OkAction(this);
		updateTask =new PercentLookupImpl(this);
		this.colorSupplier = colorSupplier;
		this.dateSource = dateSource;
		this.calendarPanel = new HtmlEditor(this);
		this.changeListener =new DateSourceListener(this);
		// The listener is registered before the label exists, so it must not need the label until
		// construction ends.
		this.dateSource.addListener(changeListener);
		label = new DateLabel(this);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setFocusable(false);
		label.setOpaque(true);
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 1));
		label.setBackground(Color.WHITE);
		label.setForeground(Color.BLACK);
		arrowButton =new ArrowButton(this);
		arrowButton.setMargin(new Insets(0, 0, 0, 0));
		arrowButton.setName("ComboBox.arrowButton");
		arrowButton.setModel(arrowModel);
		setLayout(new BorderLayout(0, 0));
		setBackground(Color.DARK_GRAY);		
		setForeground(Color.WHITE); 
		setBorder(UIManager.getBorder("ComboBox.border"));
		setOpaque(true);
		add(label, BorderLayout.CENTER);
		add(arrowButton, BorderLayout.EAST);
		//键盘监听
		label.addKeyListener(new DateLabelKeyHandler(this));
		//鼠标监听
		label.addMouseListener(mouseListener);
		arrowButton.addActionListener(arrowListener);
		arrowButton.setForeground(Color.WHITE);
		putClientProperty("IgnoreDeepBg", Boolean.TRUE);
		// Runs last because it needs both label and calendarPanel, which are assigned above.
		refresh();
	}
	
	@Override
	public Dimension getMaximumSize() {
        // Making the preferred size also the maximum stops box layouts from stretching the
        // control.
        return getPreferredSize();
    }
    
    @Override
    public Color getBackground() {
        // While JPanel's constructor runs, colorSupplier is not yet assigned, so the superclass
        // colour is returned.
        return colorSupplier != null ? colorSupplier.get() : super.getBackground();
    }
    
    @Override
    public Color getForeground() {
        return colorSupplier != null
                ? ColorTools.blend(Color.WHITE, colorSupplier.get(), ColorTools::luminance)
                : super.getForeground();
    }
    
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // JPanel's constructor installs the look-and-feel font through setFont before label is
        // assigned, so label can be null here.
        if (label == null) {
            return;
        }
        label.setFont(font);
    }
    
    private void refresh() {  
        // With a value, the label shows the formatted date and the calendar panel moves to it.
        // Otherwise the label shows getPrefix() and the calendar opens on today.
        if (dateSource.getValue() != null) {
            label.setText(formatDate(dateSource.getValue()));
            calendarPanel.setCalendar(dateSource.getValue());
            repaint();
            return;
        } else {
            label.setText(getPrefix());
        }
        calendarPanel.setDate(new Date());
        repaint();
    }
    
    //判断数据源中该日期是否可选
    private boolean isDateEnabled(int year, int month, int day) {
    	// Starts from now and overwrites only year, month and day. month therefore follows
    	// Calendar's zero-based MONTH numbering.
    	CalendarDate calendar = CalendarDate.now();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.getTimeInMillis();
		return dateSource.isAvailable(calendar);
	}

	/**
	 * Month abbreviation and day, plus an ordinal suffix. A two-digit year is added only when it
	 * differs from the current year. year % 100 is not zero-padded, so a year ending in 07 appends
	 * " 7".
	 */
	public static String formatDate(Calendar calendar) {
		SimpleDateFormat sdf = new TimeFormat("MMM d");
		sdf.setTimeZone(TimeZoneUtils.DISPLAY_ZONE);
		String date;
		int year, ref = Calendar.getInstance().get(Calendar.YEAR);
		year = calendar.get(Calendar.YEAR);
		date = sdf.format(calendar.getTime()) + suffix(calendar.get(Calendar.DAY_OF_MONTH));
		if (year != ref) {
			date += " " + year % 100;
		}
		return date;
	}

	private static String suffix(int n) {
        if (LocaleSettings.usesOrdinalSuffix()) {
        	// Days 1 to 4 and 20 to 31 go through the switch on the last digit: 1→st, 2→nd, 3→rd,
        	// 22→nd, 24→th. Days 5 to 19, including 11 to 13, all get "th".
        	return 
		        (n > 4 && n < 20
		                ? "th"
		                : switch (n % 10) {
		                case 1 -> "st";
		                case 2 -> "nd";
		                case 3 -> "rd";
		                default -> "th";
		            });
        }
        return "";
    }

	/**
	 * 显示选择面板。
	 */
	public void showPopup() {
		// Passing true disposes any current popup and opens a new one.
		setPopupVisible(true);
	}

	/**
	 * 隐藏选择面板。
	 */
	public void hidePopup() {
		// Only hides the popup. The object stays and is disposed by the next setPopupVisible call.
		if (!isPopupVisible()) {
			return;
		}
		popup.setVisible(false);
	}

	//隐藏显示
	private void setPopupVisible(boolean visible) {
		// The current popup is always disposed first, so showing builds a fresh one and hiding
		// releases it.
		if (popup != null) {
			popup.dispose();
			popup = null;
		}
		// A disabled box keeps no popup at all.
		if (!isEnabled()) {
			return;
		}
		if (visible) {
			popup = new CalendarPopup<CalendarPanel>(this,calendarPanel,updateTask);
			// PricingLoader is queued to run after the current event has been handled.
			SwingUtilities.invokeLater(new PricingLoader(this));
		}
	}

	// 判断面板是否显示
	private boolean isPopupVisible() {
		return popup != null && popup.isVisible();
	}

	/** Static access to the popup state for the key adapters. */
	static boolean isPopupVisibleOf(DateComboBox box) {
		return box.isPopupVisible();
	}

	static void setPopupVisibleOf(DateComboBox box, boolean visible) {
		box.setPopupVisible(visible);
	}

	static void refreshOf(DateComboBox box) {
		box.refresh();
	}

	static void togglePopupOf(DateComboBox box) {
		box.togglePopup();
	}

	static CalendarPopup<CalendarPanel> getPopupOf(DateComboBox box) {
		return box.popup;
	}

	static boolean isDateEnabledOf(DateComboBox box, int year, int month, int day) {
		return box.isDateEnabled(year, month, day);
	}

	/** Makes the picked day the source's date and closes the popup. */
	static void selectDateOf(DateComboBox box, CalendarDate date) {
		// The model is updated first, so the refresh below formats the new value.
		box.dateSource.setValue(date);
		box.hidePopup();
		box.refresh();
	}

	private void togglePopup() {
		boolean visible = isPopupVisible();
		// Focus is requested only when opening, so keys reach the box while the popup is shown.
		if (!visible && !hasFocus()) {
			requestFocusInWindow();
		}
		// When the popup is visible, this passes false, which disposes it.
		setPopupVisible(!visible);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		arrowButton.setEnabled(enabled);
		// Keeps the label, button and calendar in step with the panel's enabled state.
		calendarPanel.setEnabled(enabled);
	}

}
