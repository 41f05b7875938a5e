/*
 * Shows the chart's current time period and bar type in a read-only text field, with an arrow
 * button that opens a TimePeriodPopup to pick another. The EditorOwner supplies the current
 * values, validates and applies new ones, and triggers a text redraw through onEvent once the
 * editor is registered. Text in "period/bar" or bar-only form is parsed into TimePeriodData and
 * compared with the owner's current state before being applied, after which the text is refreshed
 * and focus moves on. A saved window rectangle lets boundsChanged detect moves and resizes. The
 * static access methods give package code reach into the private state, and dispose undoes the
 * registrations made during construction.
 */
package com.ib.chart.charting;

import com.ib.chart.ChartContext;
import com.ib.chart.gui.EditorUI;

import com.ib.chart.charting.gui.timeperiod.TimePeriodPopup;
import com.ib.chart.charting.gui.timeperiod.TimePeriodText;

import feature.font.FontSupport;

import solleza.settings.Bars;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriodData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultButtonModel;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import belvalio.chart.TwsChartSettings;

import veldaren.plaf.FontAware;
import veldaren.plaf.ThemeManager;

import jutils.Listener;
import jutils.StringUtils;
import jutils.pattern.Dispatcher;
import jutils.pattern.Dispatchers;

import trader.common.ComponentUtils;

public class TimePeriodEditor extends JPanel implements FontAware, Listener<PricingLoader> {
   private final ChartContext chartRef;
   private final JTextField textField;
   private final EditorOwner owner;
   private final Window window;
   /**
    * Snapshot of the host window's position and size taken by updateBounds. boundsChanged compares
    * against it without updating it.
    */
   private final Rectangle bounds;
   private JButton arrowButton;
   /**
    * Set only by initUi. Before that, updateText paints backgrounds directly and updateFocus stops
    * after refreshing the text.
    */
   private boolean initialized;
   private EditorUI ui;
   private boolean forced;
   /**
    * Created on the first show and disposed and set to null on hide, so it is null whenever no
    * popup exists.
    */
   private TimePeriodPopup popup;
   private final FocusAdapter focusListener;
   private final WindowListener windowListener;
   private final ComponentListener componentListener;
   private final ActionListener actionListener;
   private final MouseListener mouseListener;
   private final javax.swing.DefaultButtonModel buttonModel;
   private final Dispatcher eventDispatcher;

   public TimePeriodEditor(ChartContext context, EditorOwner owner) {
      this(context, owner, context.getFrame(), Dispatchers.DEFAULT);
   }

   /**
    * window is assigned before updateBounds reads it. The text field must exist before initLayout
    * configures and adds it.
    */
   public TimePeriodEditor(ChartContext context, EditorOwner owner, Window window, Dispatcher dispatcher) {
      this.bounds = new Rectangle();
      this.focusListener = new FinancialValue(this);
      this.windowListener = new MouseHandler(this);
      this.componentListener = new AggregationException(this);
      this.actionListener = new NameMatchPredicate(this);
      this.mouseListener = new FixRequestEntry(this);
      this.buttonModel = new IndicativeDataColumn(this);
      this.chartRef = context;
      this.owner = owner;
      this.window = window;
      this.eventDispatcher = dispatcher;
      this.updateBounds();
      this.textField = new JTextField();
      this.initLayout();
   }

   /**
    * The text field takes all spare width (weightx 1), and the arrow button sits in column 1 with
    * none. The window listeners and owner registration added at the end are removed again in
    * dispose.
    */
   private void initLayout() {
      this.setBackground(Color.WHITE);
      this.setForeground(Color.BLACK);
      this.setBorder(UIManager.getBorder("ComboBox.border"));
      this.setOpaque(true);
      GridBagLayout layout = new GridBagLayout();
      this.setLayout(layout);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = 2;
      constraints.anchor = 12;
      constraints.gridwidth = -1;
      constraints.weightx = 1.0D;
      this.configureTextField();
      this.add(this.textField);
      layout.setConstraints(this.textField, constraints);
      this.arrowButton = this.createArrowButton();
      constraints.gridx = 1;
      constraints.weightx = 0.0D;
      layout.setConstraints(this.arrowButton, constraints);
      this.add(this.arrowButton);
      this.window.addWindowListener(this.windowListener);
      this.window.addComponentListener(this.componentListener);
      this.owner.register(this);
   }

   /**
    * The button shares the buttonModel and actionListener fields so that initUi can later replace
    * it, keeping the same model and detaching the listener from the old button.
    */
   private JButton createArrowButton() {
      Color highlight = UIManager.getColor("ComboBox.buttonHighlight");
      JButton button = new OptionExerciseDataColumn(this, 5, null, null, Color.BLACK, highlight);
      button.setOpaque(false);
      button.setBorder(BorderFactory.createLineBorder(highlight, 1));
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setName("ComboBox.arrowButton");
      button.setModel(this.buttonModel);
      button.addActionListener(this.actionListener);
      return button;
   }

   /**
    * The field is neither editable nor focusable, so the user cannot type into it directly; its
    * key, mouse and action handlers are wired here.
    */
   private void configureTextField() {
      this.textField.setEditable(false);
      this.textField.setFocusable(false);
      this.textField.setOpaque(true);
      this.textField.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
      this.textField.setBackground(Color.WHITE);
      this.textField.setForeground(Color.BLACK);
      this.textField.addActionListener(new AccessPredicate(this));
      this.textField.addKeyListener(new PromoAction(this));
      this.textField.addFocusListener(this.focusListener);
      this.textField.addMouseListener(this.mouseListener);
   }

   // Sets the forced flag once the build number reaches the threshold.
   public void updateForced() {
      String[] labels = Chart.getLabels();
      int buildNumber = StringUtils.hasBuildNumber() ? 1 : 0;
      if(labels == null) {
         if(buildNumber == 0) {
            return;
         }

         buildNumber = StringUtils.getBuildNumber();
      }

      // The flag is only ever set to true here. It can be cleared only through accessSetForced.
      if(buildNumber >= 152) {
         this.forced = true;
      }
   }

   public JButton getArrowButton() {
      return this.arrowButton;
   }

   public JTextField getTextField() {
      return this.textField;
   }

   public EditorOwner getOwner() {
      return this.owner;
   }

   /**
    * Hiding through setPopupVisible also disposes the popup.
    */
   public void dispose() {
      this.owner.unregister(this);
      this.textField.removeFocusListener(this.focusListener);
      this.window.removeWindowListener(this.windowListener);
      this.window.removeComponentListener(this.componentListener);
      this.setPopupVisible(false);
   }

   @Override
   public void onEvent(PricingLoader loader) {
      this.updateText();
   }

   private void openPopup() {
      // Only valid when the current text does not parse, which is the one case where applyInput
      // calls this. updateFocus then resets the text to the owner's values and hides any open
      // popup before it is shown again.
      StringUtils.requireState(this.parseInput() == null);
      this.updateFocus();
      this.setPopupVisible(true);
   }

   // Accepts either "<bar>" or "<period>/<bar>".
   private TimePeriodData parseInput() {
      // Trace for "1 D/5 mins": slash is 3 and right is 9, so it passes the trailing-slash check
      // and splits into "1 D" and "5 mins". For "5 mins": slash is -1 and right becomes -1, so
      // left equals right and the bar-only branch runs. For "1 D/": slash equals the last index,
      // so null is returned. Empty text also returns null.
      TimePeriodData data = null;
      String[] labels = Chart.getLabels();
      String text = StringUtils.normalize(this.textField.getText());
      int position = StringUtils.hasText(text) ? 1 : 0;
      if(labels == null) {
         if(position == 0) {
            return data;
         }

         position = text.indexOf('/');
      }

      int slash = position;
      int left = slash;
      int right = text.length() - 1;
      if(labels == null) {
         if(left >= right) {
            return data;
         }

         left = slash;
         right = -1;
      }

      if(left == right) {
         HowToShow howToShow = Bars.barByLabel(text);
         int typeCode = this.owner.isValidHowToShow(howToShow) ? 1 : 0;
         if(labels == null) {
            if(typeCode == 0) {
               return data;
            }

            typeCode = howToShow.getTypeCode();
         }

         // The bar-only form yields data built from the bar's type code alone, with no explicit
         // period.
         data = TimePeriodData.fromHowToShow(typeCode);
      } else {
         TimePeriod period = TimePeriod.parse(text.substring(0, slash));
         HowToShow howToShow = Bars.barByLabel(text.substring(slash + 1));
         // The period/bar form is accepted only when the owner approves the pair; otherwise data
         // stays null.
         if(this.owner.isValidPair(period, howToShow)) {
            data = new TimePeriodData(period, howToShow.getTypeCode(), false);
         }
      }

      return data;
   }

   /**
    * Unparseable text opens the popup instead of applying anything. Text equal to currentData()
    * changes nothing. Automatic data applies only the bar type; otherwise both period and bar are
    * applied. Every applied change ends with updateFocus.
    */
   private void applyInput() {
      String[] labels = Chart.getLabels();
      TimePeriodData data = this.parseInput();
      TimePeriodData checked = data;
      if(labels == null) {
         if(checked == null) {
            this.openPopup();
            if(labels == null) {
               return;
            }
         }

         checked = data;
      }

      // currentData builds the same two shapes as parseInput, so this equality check compares like
      // with like.
      boolean flag = StringUtils.safeEquals((Object)checked, (Object)this.currentData());
      if(labels == null) {
         if(flag) {
            return;
         }

         flag = data.isAutomatic();
      }

      if(flag) {
         this.owner.applyHowToShow(data.getHowToShowType(), true);
         if(labels != null) {
            this.owner.applyPeriod(data.getTimePeriod(), data.getHowToShowType(), true);
         }
      } else {
         this.owner.applyPeriod(data.getTimePeriod(), data.getHowToShowType(), true);
      }

      this.updateFocus();
   }

   /**
    * A null bar type or one that is not trade-based gets a formatted suffix; trade-based bars get
    * none. The text is set only when it differs from the field's current text.
    */
   private void updateText() {
      String[] labels = Chart.getLabels();
      TimePeriod period = this.owner.getTimePeriod();
      HowToShow howToShow = this.owner.getHowToShow();
      HowToShow checked = howToShow;
      String suffix;
      build: {
         appendSuffix: {
            if(labels == null) {
               if(checked == null) {
                  break appendSuffix;
               }

               checked = howToShow;
            }

            if(checked.isTradeBased()) {
               suffix = "";
               break build;
            }
         }

         suffix = " " + TimePeriodText.format(TimePeriodText.suffixOf(this));
      }

      String label = TwsChartSettings.formatLabel(period, howToShow, false, suffix);
      JTextField field = this.textField;
      if(labels == null) {
         if(!StringUtils.safeEquals(field.getText(), label)) {
            field = this.textField;
            field.setText(label);
         }
      } else {
         field.setText(label);
      }

      // The AUTOMATIC period gets its own color and any other period the manual color. White is
      // used when either value is null.
      Color color = period != null && howToShow != null
            ? period == TimePeriod.AUTOMATIC ? TimePeriodText.AUTOMATIC_COLOR : TimePeriodText.MANUAL_COLOR
            : Color.WHITE;
      if(labels == null) {
         if(!this.initialized) {
            // Before initUi, the owner can request the theme's highlight color in place of the
            // period color. After it, the color goes to the EditorUI instead.
            Color background = this.owner.isHighlighted(period, howToShow) ? ThemeManager.getInstance().getHighlightColor() : color;
            this.textField.setBackground(background);
            this.setBackground(background);
         }
      }

      if(labels == null) {
         if(this.ui != null) {
            this.ui.setHighlight(color);
         }

         this.revalidate();
      }

      this.repaint();
   }

   /**
    * The popup is only hidden here, not disposed. When the field holds focus, focus moves to the
    * next component; otherwise the EditorUI refreshes the field.
    */
   public void updateFocus() {
      String[] labels = Chart.getLabels();
      this.updateText();
      boolean flag = this.isPopupVisible();
      if(labels == null) {
         if(flag) {
            this.popup.setVisible(false);
         }

         flag = this.initialized;
      }

      if(labels == null) {
         if(!flag) {
            return;
         }

         flag = this.textField.hasFocus();
      }

      if(flag) {
         FocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
         if(labels == null) {
            return;
         }
      }

      this.ui.refreshField();
   }

   /**
    * Unlike hiding, this disposes the popup and clears the reference. It does nothing when there
    * is no popup.
    */
   public void destroyPopup() {
      String[] labels = Chart.getLabels();
      TimePeriodPopup current = this.popup;
      if(labels == null) {
         if(current == null) {
            return;
         }

         current = this.popup;
      }

      current.dispose();
      this.popup = null;
   }

   /**
    * Replaces the arrow button with a plain JButton drawn by DatePanel. It reuses the shared model
    * and listener after detaching the listener from the old button, then rebuilds the children in
    * a BoxLayout. initialized is set before updateFocus so that updateFocus goes on to its focus
    * step.
    */
   public void initUi() {
      String[] labels = Chart.getLabels();
      this.setLayout(new BoxLayout(this, 2));
      JButton previous = this.arrowButton;
      if(labels == null) {
         if(previous != null) {
            this.arrowButton.removeActionListener(this.actionListener);
         }

         this.arrowButton = new JButton();
         this.arrowButton.setUI(new DatePanel(this));
         this.arrowButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
         this.arrowButton.setOpaque(true);
         this.arrowButton.setModel(this.buttonModel);
         this.arrowButton.setFocusable(false);
         this.arrowButton.addActionListener(this.actionListener);
         this.applyFont(this.getFont());
         this.removeAll();
         this.add(this.textField);
         this.add(this.arrowButton);
      }

      this.ui = new EditorUI(this, this.textField, this.arrowButton);
      this.setUI(this.ui);
      this.initialized = true;
      this.updateFocus();
   }

   @Override
   public final void updateFont(FontSupport fontSupport) {
      this.ui.updateFont(fontSupport);
      this.applyFont(fontSupport.getScaledFont());
   }

   /**
    * Does nothing while there is no arrow button. The button's spacing, padding and margin follow
    * the font size, while the text field's padding uses a fixed formatted value.
    */
   private void applyFont(Font font) {
      String[] labels = Chart.getLabels();
      if(labels == null) {
         if(this.arrowButton == null) {
            return;
         }
      }

      if(this.textField != null) {
         int size = font.getSize();
         ComponentUtils.setPadding((Component)this.textField, TimePeriodText.format(140));
         ComponentUtils.setSpacing((Component)this.arrowButton, size);
         ComponentUtils.setPadding((Component)this.arrowButton, size);
         ComponentUtils.setMargin(this.arrowButton, size);
         ComponentUtils.alignWith(this.textField, this.arrowButton);
      }

   }

   public void closePopup() {
      this.setPopupVisible(false);
   }

   /**
    * Showing creates the popup on first use with the menu background color, then hands the showing
    * work to the dispatcher's executor instead of doing it inline.
    */
   private void setPopupVisible(boolean visible) {
      String[] labels = Chart.getLabels();
      boolean show;
      if(this.popup == null) {
         show = visible;
         if(labels == null) {
            if(show) {
               this.popup = new TimePeriodPopup(this.chartRef, this, this.window);
               this.popup.setBackground(UIManager.getColor("ChartMenu.background"));
            }

            show = visible;
         }
      } else {
         show = visible;
      }

      if(show) {
         this.eventDispatcher.getExecutor().execute(new expirationKey(this));
         if(labels == null) {
            return;
         }
      }

      // Hiding when no popup exists does nothing.
      TimePeriodPopup current = this.popup;
      if(labels == null) {
         if(current == null) {
            return;
         }

         current = this.popup;
      }

      // Hiding disposes the popup and drops the reference, so the next show builds a fresh popup.
      current.setVisible(false);
      current.dispose();
      this.popup = null;
   }

   /**
    * Reports false when no popup has been created, and otherwise the popup's own visibility.
    */
   private boolean isPopupVisible() {
      String[] labels = Chart.getLabels();
      TimePeriodPopup current = this.popup;
      if(labels == null) {
         if(current == null) {
            boolean hidden = false;
            return hidden;
         }

         current = this.popup;
      }

      boolean visible = current.isVisible();
      if(labels != null) {
         return visible;
      }

      if(visible) {
         return true;
      }

      visible = false;
      return visible;
   }

   /**
    * In automatic mode only the bar type code is kept; otherwise the owner's period and bar are
    * combined with the automatic flag false.
    */
   private TimePeriodData currentData() {
      String[] labels = Chart.getLabels();
      int typeCode = this.owner.isAutomaticMode() ? 1 : 0;
      if(labels == null) {
         if(typeCode == 0) {
            return new TimePeriodData(this.owner.getTimePeriod(), this.owner.getHowToShow().getTypeCode(), false);
         }

         typeCode = this.owner.getHowToShow().getTypeCode();
      }

      return TimePeriodData.fromHowToShow(typeCode);
   }

   private void updateBounds() {
      this.bounds.setBounds(this.window.getX(), this.window.getY(), this.window.getWidth(), this.window.getHeight());
   }

   /**
    * Checks x, y, width and height in that order against the snapshot. The first mismatch returns
    * true, and false comes back only when all four match.
    */
   private boolean boundsChanged() {
      String[] labels = Chart.getLabels();
      int value = this.window.getX();
      if(labels == null) {
         if(value == this.bounds.x) {
            value = this.window.getY();
            if(labels != null) {
               return (value & 1) != 0;
            }

            if(value == this.bounds.y) {
               value = this.window.getWidth();
               if(labels != null) {
                  return (value & 1) != 0;
               }

               if(value == this.bounds.width) {
                  value = this.window.getHeight();
                  if(labels != null) {
                     return (value & 1) != 0;
                  }

                  if(value == this.bounds.height) {
                     return false;
                  }
               }
            }
         }

         value = 1;
      }

      return (value & 1) != 0;
   }

   /**
    * When the popup is hidden and the editor lacks focus, focus is requested first; either way the
    * popup's visibility is then flipped.
    */
   private void toggleFocusPopup() {
      boolean visible = this.isPopupVisible();
      String[] labels = Chart.getLabels();
      boolean focused = visible;
      focus: {
         if(labels == null) {
            if(focused) {
               break focus;
            }

            focused = this.hasFocus();
         }

         if(!focused) {
            this.requestFocusInWindow();
         }
      }

      boolean show = visible;
      if(labels == null) {
         show = !show;
      }

      this.setPopupVisible(show);
   }

   /**
    * These static bridges let package classes, such as the listeners built in the constructor,
    * reach private members. accessSetForced returns the value it stored.
    */
   static boolean accessPopupVisible(TimePeriodEditor editor) {
      return editor.isPopupVisible();
   }

   static void accessApplyInput(TimePeriodEditor editor) {
      editor.applyInput();
   }

   static void accessSetPopupVisible(TimePeriodEditor editor, boolean visible) {
      editor.setPopupVisible(visible);
   }

   static boolean accessForced(TimePeriodEditor editor) {
      return editor.forced;
   }

   static boolean accessSetForced(TimePeriodEditor editor, boolean forced) {
      editor.forced = forced;
      return forced;
   }

   static boolean accessBoundsChanged(TimePeriodEditor editor) {
      return editor.boundsChanged();
   }

   static void accessUpdateBounds(TimePeriodEditor editor) {
      editor.updateBounds();
   }

   static void accessToggleFocusPopup(TimePeriodEditor editor) {
      editor.toggleFocusPopup();
   }

   static TimePeriodPopup accessPopup(TimePeriodEditor editor) {
      return editor.popup;
   }
}
