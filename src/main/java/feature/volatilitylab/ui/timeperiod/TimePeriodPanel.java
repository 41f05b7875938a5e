/*
 * Base for the panels shown in a CustomizeMenu. It owns the Swing panel, a menu named after a tag,
 * a list of items, an add button and a default check box, while subclasses supply the entries,
 * load the items and handle save and cancel. reset clears the items and lets loadItems fill them
 * again, and applyCheckBox pushes a check-box choice to every entry. The styling helpers colour
 * row components with a theme-dependent selection colour.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jtoolbar.ToolbarItemComponent;

import veldaren.menu.MenuBuilder;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;

abstract class TimePeriodPanel {
   static final int GAP = 16;
   static final int COLUMNS = 3;
   static final int MAX_CHARS = 20;
   static final Font labelFont = ComponentUtils.getFont(1);
   static final Font boldFont = ComponentUtils.getFont(2);
   private static Color darkBackground = Color.LIGHT_GRAY;
   private static Color lightSelectedColor = new Color(102, 215, 237);
   private static final Color defaultBackground = new Color(179, 209, 238);
   private final JPanel panel = new JPanel();
   private final CustomizeMenu window;
   private final MenuBuilder menu;
   /**
    * Shared item list: containsItem tests it, reset clears it, and itemsOf hands out this same
    * list rather than a copy.
    */
   private final List<Object> items = new ArrayList<>();
   private final ToolbarItemComponent addButton = (new AddButtonAction(this, "Add", Icons.ADD)).createButton(true);
   private final DefaultCheckBox defaultBox = new DefaultCheckBox();

   JPanel getPanel() {
      return this.panel;
   }

   CustomizeMenu getWindow() {
      return this.window;
   }

   boolean isWindowShowing() {
      // True while the owning CustomizeMenu is customizing. Row mouse handlers use it to switch
      // hover and click behaviour off.
      return this.window.isCustomizing();
   }

   PeriodComboBox getOwnerPanel() {
      return this.window.getComboBox();
   }

   protected ToolbarItemComponent getAddButton() {
      return this.addButton;
   }

   protected JCheckBox getDefaultBox() {
      return this.defaultBox;
   }

   protected MenuBuilder getMenu() {
      return this.menu;
   }

   protected abstract void initialize();

   protected abstract List<? extends PeriodEntry> getItems();

   protected abstract boolean isModified();

   protected abstract void loadItems();

   protected abstract void onSaveCustomize();

   protected abstract void onCancelCustomize();

   protected void onPanelShown() {
   }

   TimePeriodPanel(CustomizeMenu window, Tag tag) {
      this.window = window;
      this.menu = MenuBuilder.create(tag.getName());
      this.defaultBox.addActionListener(new DefaultBoxListener(this));
   }

   public boolean containsItem(Object item) {
      return this.items.contains(item);
   }

   public final void reset() {
      // Clearing before loadItems means the list holds only what the subclass loads now, with
      // nothing left from earlier loads.
      this.items.clear();
      this.loadItems();
   }

   protected void onSelectAll() {
      this.applyCheckBox(this.defaultBox);
   }

   protected void applyCheckBox(JCheckBox box) {
      Iterator<? extends PeriodEntry> iterator = this.getItems().iterator();

      while(iterator.hasNext()) {
         PeriodEntry entry = iterator.next();
         entry.updateSelection(box);
      }

      // The default box ends up selected only when it was the box applied; any other box clears
      // it.
      this.getDefaultBox().setSelected(this.getDefaultBox() == box);
   }

   protected void repack() {
      this.window.pack();
   }

   protected Color getSelectionColor() {
      // A dark theme gives light gray, a light theme gives 102,215,237, and any other theme name
      // gives 179,209,238.
      return StringUtils.equalsSafe(ThemeManager.getThemeName(), "dark") ? darkBackground : (StringUtils.equalsSafe(ThemeManager.getThemeName(), "light") ? lightSelectedColor : defaultBackground);
   }

   protected void updateAddEnabled(boolean later) {
      // isModified is read now, so the deferred task applies the value from the time of the call,
      // not from when the task runs.
      boolean modified = this.isModified();
      if (!later) {
         this.getAddButton().setEnabled(modified);
      } else {
         StringUtils.runLater(new AddEnabledTask(this, modified));
      }

   }

   protected static void addMouseListeners(MouseAdapter adapter, JComponent... components) {
      JComponent[] targets = components;
      int length = components.length;

      for(int index = 0; index < length; ++index) {
         JComponent component = targets[index];
         component.addMouseListener(adapter);
      }

   }

   protected void styleComponents(boolean opaque, Color color, JComponent... components) {
      JComponent[] targets = components;
      int length = components.length;

      for(int index = 0; index < length; ++index) {
         JComponent component = targets[index];
         // A null colour keeps each component's background and changes only its opacity. The panel
         // is repainted once, after the loop.
         if (color != null) {
            component.setBackground(color);
         }

         component.setOpaque(opaque);
      }

      this.getPanel().repaint();
   }

   protected static JLabel createLabel(String text) {
      JLabel label = new JLabel(text);
      label.setFont(labelFont);
      return label;
   }

   static List itemsOf(TimePeriodPanel timePeriodPanel) {
      return timePeriodPanel.items;
   }
}
