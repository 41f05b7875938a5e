/*
 * PanelUI that dresses a panel holding a text field and an arrow button as an editable combo box.
 * Installation records the panel's minimum size, colours, font and border, then applies the combo
 * background, a theme foreground, the font adapter's font and a slim inner border. Uninstallation
 * puts the recorded values back. TimePeriodFieldHandler switches between an active look and an
 * idle look through the static accessors at the bottom, and refreshLayout recomputes sizes after
 * font changes while keeping the panel's height.
 */
package feature.volatilitylab.ui.timeperiod;

import feature.font.FontSupport;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.metal.MetalComboBoxButton;

import veldaren.BladeEditableComboUI;
import veldaren.ComboArrowIcon;
import veldaren.plaf.FontAdapterAware;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.ComponentUtils;

class TimePeriodComboUI extends PanelUI implements FontAdapterAware {
   /**
    * Compared with the panel's insets in installUI, to detect a combo border that takes no space.
    */
   private static final Insets emptyInsets = new Insets(0, 0, 0, 0);
   /**
    * Fallback border: 1 pixel at top and bottom, 4 pixels on the left, none on the right.
    */
   private static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 4, 1, 0);
   private final TimePeriodFieldHandler mouseHandler = new TimePeriodFieldHandler(this);
   private final ComboArrowIcon comboIcon = new ComboArrowIcon();
   private final KeyListener keyHandler = new FieldKeyHandler(this);
   private final JPanel panel;
   private final JTextField textField;
   private final JButton button;
   /**
    * Idle border. It is empty, 1 pixel at top and bottom, and takes the original border's left and
    * right insets so the text does not shift sideways when the looks swap.
    */
   private Border innerBorder;
   /**
    * foreground, background, originalBorder, font and minimumSize hold values recorded in
    * installListeners and restored in uninstallListeners.
    */
   private Color foreground;
   private Color background;
   private Border originalBorder;
   private Font font;
   private Dimension minimumSize;
   FontSupport fontAdapter = FontType.GLOBAL.bladeFontAdapter();

   public TimePeriodComboUI(JPanel panel, JTextField textField, JButton button) {
      this.panel = panel;
      this.textField = textField;
      this.button = button;
      this.button.setIcon(this.comboIcon);
      // Metal combo buttons keep a separate combo icon, so the arrow icon is set there as well.
      if (this.button instanceof MetalComboBoxButton) {
         ((MetalComboBoxButton)this.button).setComboIcon(this.comboIcon);
      }

   }

   public JButton getButton() {
      return this.button;
   }

   public void installUI(JComponent component) {
      super.installUI(component);
      // The UIManager border is set first so its insets can be inspected; if they are all zero,
      // the fallback border replaces it. Whichever border remains becomes originalBorder, because
      // installListeners runs afterwards.
      this.panel.setBorder(UIManager.getBorder("ComboBox.border"));
      if (emptyInsets.equals(this.panel.getInsets())) {
         this.panel.setBorder(emptyBorder);
      }

      this.installListeners();
   }

   public void uninstallUI(JComponent component) {
      super.uninstallUI(component);
      this.uninstallListeners();
   }

   private Color comboBackground() {
      return UIManager.getColor("RootPane.bladeComboBackground");
   }

   public void installListeners() {
      this.button.addMouseListener(this.mouseHandler);
      this.textField.addMouseListener(this.mouseHandler);
      this.textField.addFocusListener(this.mouseHandler);
      this.textField.addKeyListener(this.keyHandler);
      this.minimumSize = this.panel.getMinimumSize();
      this.panel.setMinimumSize(BladeEditableComboUI.MINIMUM_SIZE);
      this.background = this.panel.getBackground();
      // Each colour is recorded before it is overwritten, so uninstallListeners can restore it.
      setBackgrounds(this.comboBackground(), this.panel, this.textField, this.button);
      this.foreground = this.panel.getForeground();
      setForegrounds(resolveForeground(), this.panel, this.textField, this.button);
      this.font = this.textField.getFont();
      StringUtils.applyFont(this.currentFont(), this.textField);
      this.originalBorder = this.panel.getBorder();
      // With a border, the inner border copies its left and right insets. For example, insets of
      // 2,6,2,6 give an empty border of 1,6,1,6.
      if (this.originalBorder != null) {
         Insets insets = this.panel.getInsets();
         this.innerBorder = BorderFactory.createEmptyBorder(1, insets.left, 1, insets.right);
      } else {
         this.innerBorder = emptyBorder;
      }

      // The panel starts in the idle look. originalBorder is kept for the hovered and focused
      // look.
      this.panel.setBorder(this.innerBorder);
      this.button.addMouseListener(this.mouseHandler);
      this.textField.setAutoscrolls(false);
   }

   public void uninstallListeners() {
      this.button.removeMouseListener(this.mouseHandler);
      this.textField.removeMouseListener(this.mouseHandler);
      this.textField.removeFocusListener(this.mouseHandler);
      this.textField.removeKeyListener(this.keyHandler);
      this.button.removeMouseListener(this.mouseHandler);
      // Covers uninstalling before any install, when nothing was recorded.
      if (this.minimumSize != null) {
         this.panel.setMinimumSize(this.minimumSize);
      }

      setBackgrounds(this.background, this.panel, this.textField, this.button);
      setForegrounds(this.foreground, this.panel, this.textField, this.button);
      StringUtils.applyFont(this.font, this.textField);
      if (this.originalBorder != null) {
         this.panel.setBorder(this.originalBorder);
      }

   }

   public void refreshLayout() {
      // The height is read before the preferred sizes are cleared, so adjustHeight can bring the
      // panel back to it after the text field resizes for the current font.
      int height = this.panel.getPreferredSize().height;
      this.textField.setPreferredSize((Dimension)null);
      this.panel.setPreferredSize((Dimension)null);
      this.panel.revalidate();
      ComponentUtils.refreshSize(this.textField);
      ComponentUtils.adjustHeight(this.panel, height);
      ComponentUtils.refreshSize(this.panel);
      this.panel.repaint();
   }

   /**
    * Applies one full look to the field, panel and button. A null border removes the panel's
    * border.
    */
   private void applyStyle(Color foreground, Color background, Border border, Font font) {
      StringUtils.applyFont(font, this.textField);
      setBackgrounds(background, this.panel, this.textField, this.button);
      setForegrounds(foreground, this.panel, this.textField, this.button);
      if (border != null) {
         this.panel.setBorder(border);
      } else {
         this.panel.setBorder((Border)null);
      }

   }

   private static void setForegrounds(Color color, JComponent... components) {
      JComponent[] targets = components;
      int length = components.length;

      for(int index = 0; index < length; ++index) {
         JComponent component = targets[index];
         component.setForeground(color);
      }

   }

   private static void setBackgrounds(Color color, JComponent... components) {
      JComponent[] targets = components;
      int length = components.length;

      for(int index = 0; index < length; ++index) {
         JComponent component = targets[index];
         component.setBackground(color);
      }

   }

   // Text colour for the idle (unfocused, not hovered) state, depending on the current theme.
   private static Color resolveForeground() {
      if (StringUtils.useThemeColors()) {
         // With theme colours on, only a theme named dark gives white. Without them, only a theme
         // named light gives black. Any other theme name therefore gives black in the first case
         // and white in the second.
         return "dark".equals(ThemeManager.getThemeName()) ? Color.WHITE : Color.BLACK;
      }

      boolean light = "light".equals(ThemeManager.getThemeName());
      return light ? Color.BLACK : Color.WHITE;
   }

   @Override
   public void setFontAdapter(FontSupport adapter) {
      this.fontAdapter = adapter;
      StringUtils.applyFont(this.fontAdapter.getFont(), this.textField);
      this.refreshLayout();
   }

   private Font currentFont() {
      return this.fontAdapter.getFont();
   }

   /**
    * The static accessors below let TimePeriodFieldHandler reach this UI's private state and
    * styling.
    */
   static JTextField textFieldOf(TimePeriodComboUI ui) {
      return ui.textField;
   }

   static ComboArrowIcon comboIconOf(TimePeriodComboUI ui) {
      return ui.comboIcon;
   }

   static Border originalBorderOf(TimePeriodComboUI ui) {
      return ui.originalBorder;
   }

   static void applyStyleTo(TimePeriodComboUI ui, Color foreground, Color background, Border border, Font font) {
      ui.applyStyle(foreground, background, border, font);
   }

   static JPanel panelOf(TimePeriodComboUI ui) {
      return ui.panel;
   }

   static Color themeForeground() {
      return resolveForeground();
   }

   static Color backgroundOf(TimePeriodComboUI ui) {
      return ui.comboBackground();
   }

   static Border innerBorderOf(TimePeriodComboUI ui) {
      return ui.innerBorder;
   }

   static Font currentFontOf(TimePeriodComboUI ui) {
      return ui.currentFont();
   }
}
