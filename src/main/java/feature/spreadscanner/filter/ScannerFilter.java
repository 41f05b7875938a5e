package feature.spreadscanner.filter;

import feature.spreadscanner.ScannedSpread;
import feature.spreadscanner.SpreadScannerContent;
import feature.spreadscanner.SpreadScannerContent.MoveDirection;
import feature.spreadscanner.SpreadScannerContent.MoveInputType;
import feature.spreadscanner.SpreadScannerContent.MoveUnit;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

import jfix.ColumnFilter;

import veldaren.KeyHandler;

/**
 * The filter bar of the spread scanner: the underlying, its option chain (expiry), the expected
 * move (input type, direction, size and unit) and the button that applies them. The listener
 * classes beside it reach its parts through the static accessors.
 */
public class ScannerFilter extends JPanel {

   /** Runs its task once on the event thread however often it is fired before the task runs. */
   static final class Trigger {
      private final Runnable task;
      private boolean pending;

      Trigger(Runnable task) {
         this.task = task;
      }

      synchronized void fire() {
         if (pending) {
            return;
         }
         pending = true;
         SwingUtilities.invokeLater(() -> {
            synchronized (this) {
               pending = false;
            }
            task.run();
         });
      }
   }

   /** The option chains (one per expiry) the scan can run on. */
   static final class ChainSelector extends JComboBox<Object> {
      /** The selected chain, null when none is. */
      Object selectedValue() {
         return getSelectedItem();
      }

      void setChains(List<?> chains) {
         Object selected = getSelectedItem();
         removeAllItems();
         for (Object chain : chains) {
            addItem(chain);
         }
         if (selected != null && chains.contains(selected)) {
            setSelectedItem(selected);
         }
      }
   }

   /** Entry of the underlying's symbol; listeners hear of each symbol entered. */
   static final class SymbolField extends JTextField {
      private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
      private Contract2 symbol;

      SymbolField() {
         super(8);
         addActionListener(e -> setSymbol(parse(getText())));
      }

      private static Contract2 parse(String text) {
         String name = text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
         return name.isEmpty() ? null : new Contract2(0, name, ColumnFilter.STOCK, "SMART", "");
      }

      /** The entered underlying, null while nothing is entered. */
      Contract2 getSymbol() {
         return symbol;
      }

      void setSymbol(Contract2 contract) {
         symbol = contract;
         setText(contract == null ? "" : contract.getSymbol());
         ChangeEvent event = new ChangeEvent(this);
         for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
         }
      }

      void addChangeListener(ChangeListener listener) {
         listeners.add(listener);
      }
   }

   /** The recently scanned symbols, offered in a popup below the symbol field. */
   final class SymbolSelector {
      private static final int MAX_RECENT = 10;
      private final List<String> recent = new ArrayList<>();

      /** Enters the symbol; remember puts it first among the recent ones. */
      void select(String name, boolean remember) {
         if (remember) {
            remember(name);
         }
         symbolField.setSymbol(SymbolField.parse(name));
      }

      /** Puts the symbol first among the recent ones. */
      void remember(String name) {
         recent.remove(name);
         recent.add(0, name);
         while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
         }
      }

      void showPopup() {
         JPopupMenu popup = new JPopupMenu();
         for (String name : recent) {
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(new SelectInstrumentAction(ScannerFilter.this, name));
            popup.add(item);
         }
         if (popup.getComponentCount() > 0) {
            popup.show(symbolField, 0, symbolField.getHeight());
         }
      }
   }

   /** The move settings the filter applies, as saved between sessions. */
   static final class Settings {
      final MoveInputType inputType;
      final MoveDirection direction;
      final MoveUnit unit;
      final double moveSize;

      Settings(MoveInputType inputType, MoveDirection direction, MoveUnit unit, double moveSize) {
         this.inputType = inputType;
         this.direction = direction;
         this.unit = unit;
         this.moveSize = moveSize;
      }
   }

   /** Keeps the filter settings in the user's preferences. */
   static final class SettingsStore {
      private final java.util.prefs.Preferences node;

      SettingsStore(java.util.prefs.Preferences node) {
         this.node = node;
      }

      void save(Settings settings) {
         node.put("inputType", settings.inputType.name());
         node.put("direction", settings.direction.name());
         node.put("unit", settings.unit.name());
         node.putDouble("moveSize", settings.moveSize);
      }

      /** The saved settings, or the defaults for what was never saved. */
      Settings load() {
         return new Settings(MoveInputType.valueOf(node.get("inputType", MoveInputType.price.name())),
               MoveDirection.valueOf(node.get("direction", MoveDirection.rise.name())),
               MoveUnit.valueOf(node.get("unit", MoveUnit.PCT.name())), node.getDouble("moveSize", DEFAULT_MOVE));
      }
   }

   /** The preferences of the spread scanner. */
   static final class ScannerPreferences {
      private final SettingsStore spreadScannerSettings =
            new SettingsStore(java.util.prefs.Preferences.userNodeForPackage(ScannerFilter.class).node("filter"));

      SettingsStore spreadScannerSettings() {
         return spreadScannerSettings;
      }
   }

   /** Default size of the expected move, in percent. */
   static final double DEFAULT_MOVE = 1.0;
   private static final ScannerPreferences PREFERENCES = new ScannerPreferences();
   /** Why the filters stopped reacting to input (e.g. while shutting down); null while they work. */
   private static volatile String haltReason;

   private final SymbolField symbolField = new SymbolField();
   private final JLabel symbolLabel = new JLabel();
   private final SymbolSelector symbolSelector = new SymbolSelector();
   private final ChainSelector chainSelector = new ChainSelector();
   private final KeyHandler<Object> inputTypeCombo = new KeyHandler<>(MoveInputType.values());
   private final KeyHandler<Object> directionCombo = new KeyHandler<>(MoveDirection.values());
   private final KeyHandler<Object> unitCombo = new KeyHandler<>(MoveUnit.values());
   private final JTextField moveSizeField = new JTextField(5);
   private final JButton applyButton = new JButton("Scan");
   private final Trigger changeTrigger = new Trigger(this::onChange);
   private final Trigger refreshTrigger = new Trigger(new RefreshTask(this));
   private final List<Consumer<Settings>> scanListeners = new CopyOnWriteArrayList<>();
   private ScannedSpread selectedSpread;
   /** Price of the underlying the move is measured from; Double.MAX_VALUE while unknown. */
   private double referencePrice = Double.MAX_VALUE;
   /** Model price of the underlying; Double.MAX_VALUE while unknown. */
   private double modelPrice = Double.MAX_VALUE;
   private boolean priceAvailable;
   private boolean modified;
   /** The scanner content the filter bar belongs to; null until it is given one. */
   private volatile SpreadScannerContent content;

   public ScannerFilter() {
      super(new AlignedFlowLayout(600, FlowLayout.LEFT, 4, 2));
      Settings saved = PREFERENCES.spreadScannerSettings().load();
      inputTypeCombo.setSelectedItem(saved.inputType);
      directionCombo.setSelectedItem(saved.direction);
      unitCombo.setSelectedItem(saved.unit);
      moveSizeField.setText(Double.toString(saved.moveSize));

      add(symbolField);
      add(symbolLabel);
      add(chainSelector);
      add(inputTypeCombo);
      add(directionCombo);
      add(moveSizeField);
      add(unitCombo);
      add(applyButton);

      symbolField.addChangeListener(new TextFieldResetListener(this));
      symbolField.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mousePressed(java.awt.event.MouseEvent e) {
            if (e.isPopupTrigger()) {
               symbolSelector.showPopup();
            }
         }

         @Override
         public void mouseReleased(java.awt.event.MouseEvent e) {
            if (e.isPopupTrigger()) {
               symbolSelector.showPopup();
            }
         }
      });
      inputTypeCombo.addItemListener(new MoveTypeListener(this));
      directionCombo.addItemListener(new ItemRefreshListener(this));
      unitCombo.addItemListener(new ItemRefreshListener(this));
      chainSelector.addItemListener(new ItemRefreshListener(this));
      moveSizeField.addActionListener(e -> changeTrigger.fire());
      applyButton.addActionListener(new ApplyFilterAction(this));
   }

   static String guard() {
      return haltReason;
   }

   /** Stops the filters reacting to input, giving the reason; null lets them work again. */
   static void halt(String reason) {
      haltReason = reason;
   }

   /** Registers a listener told of the settings each time the filter is applied. */
   public void addScanListener(Consumer<Settings> listener) {
      scanListeners.add(listener);
   }

   public void removeScanListener(Consumer<Settings> listener) {
      scanListeners.remove(listener);
   }

   /** Offers the option chains of the underlying. */
   public void setChains(List<?> chains) {
      chainSelector.setChains(chains);
   }

   /** The spread selected in the result table, whose strategy limits the units offered. */
   public void setSelectedSpread(ScannedSpread spread) {
      selectedSpread = spread;
      refreshTrigger.fire();
   }

   public boolean isModified() {
      return modified;
   }

   /** Ties the filter bar to the scanner content it filters. */
   public void setContent(SpreadScannerContent content) {
      this.content = content;
   }

   /** The content of the filter's scanner; a fresh one is kept when none was given. */
   static SpreadScannerContent content(ScannerFilter filter) {
      SpreadScannerContent current = filter.content;
      if (current == null) {
         synchronized (filter) {
            if (filter.content == null) {
               filter.content = new SpreadScannerContent();
            }
            current = filter.content;
         }
      }
      return current;
   }

   private void onChange() {
      modified = true;
      rebuild(this);
   }

   static ScannerPreferences preferences() {
      return PREFERENCES;
   }

   static Settings currentSettings(ScannerFilter filter) {
      return new Settings(inputType(filter), direction(filter), unit(filter), moveSize(filter));
   }

   /** Hands the current settings to the scan listeners. */
   static void applyFilter(ScannerFilter filter) {
      Settings settings = currentSettings(filter);
      filter.modified = false;
      for (Consumer<Settings> listener : filter.scanListeners) {
         listener.accept(settings);
      }
   }

   static Trigger changeTrigger(ScannerFilter filter) {
      return filter.changeTrigger;
   }

   static Trigger refreshTrigger(ScannerFilter filter) {
      return filter.refreshTrigger;
   }

   static ChainSelector chainSelector(ScannerFilter filter) {
      return filter.chainSelector;
   }

   static KeyHandler<Object> inputTypeCombo(ScannerFilter filter) {
      return filter.inputTypeCombo;
   }

   static KeyHandler<Object> directionCombo(ScannerFilter filter) {
      return filter.directionCombo;
   }

   static KeyHandler<Object> unitCombo(ScannerFilter filter) {
      return filter.unitCombo;
   }

   static MoveInputType inputType(ScannerFilter filter) {
      return (MoveInputType) filter.inputTypeCombo.getSelectedItem();
   }

   static MoveDirection direction(ScannerFilter filter) {
      return (MoveDirection) filter.directionCombo.getSelectedItem();
   }

   static MoveUnit unit(ScannerFilter filter) {
      return (MoveUnit) filter.unitCombo.getSelectedItem();
   }

   /** The entered size of the move; the default when the entry is not a positive number. */
   static double moveSize(ScannerFilter filter) {
      try {
         double size = Double.parseDouble(filter.moveSizeField.getText().trim());
         return size > 0 ? size : DEFAULT_MOVE;
      } catch (NumberFormatException e) {
         return DEFAULT_MOVE;
      }
   }

   static ScannedSpread selectedSpread(ScannerFilter filter) {
      return filter.selectedSpread;
   }

   /**
    * The units a move can be given in for a strategy. Volatility strategies (straddles,
    * strangles) gain from the size of the move alone, so they take percent only.
    */
   static MoveUnit[] unitsFor(String strategy) {
      String name = strategy == null ? "" : strategy.toUpperCase(Locale.ROOT);
      if (name.contains("STRADDLE") || name.contains("STRANGLE")) {
         return new MoveUnit[]{MoveUnit.PCT};
      }
      return MoveUnit.values();
   }

   static double referencePrice(ScannerFilter filter) {
      return filter.referencePrice;
   }

   static void setReferencePrice(ScannerFilter filter, double price) {
      filter.referencePrice = price;
   }

   static void setModelPrice(ScannerFilter filter, double price) {
      filter.modelPrice = price;
   }

   static double modelPrice(ScannerFilter filter) {
      return filter.modelPrice;
   }

   static void markPriceAvailable(ScannerFilter filter) {
      filter.priceAvailable = true;
   }

   /** Whether the instrument is the underlying the filter scans. */
   static boolean isTracked(ScannerFilter filter, Contract2 instrument) {
      Contract2 symbol = filter.symbolField.getSymbol();
      if (symbol == null || instrument == null) {
         return false;
      }
      if (symbol.getConid() > 0 && instrument.getConid() > 0) {
         return symbol.getConid() == instrument.getConid();
      }
      return symbol.getSymbol().equals(instrument.getSymbol());
   }

   static SymbolField symbolField(ScannerFilter filter) {
      return filter.symbolField;
   }

   static JLabel symbolLabel(ScannerFilter filter) {
      return filter.symbolLabel;
   }

   static SymbolSelector symbolSelector(ScannerFilter filter) {
      return filter.symbolSelector;
   }

   /** Takes a new underlying: its description goes to the label, and prices start over. */
   static void setSymbol(ScannerFilter filter, Contract2 symbol) {
      filter.symbolLabel.setText(symbol.getDescription());
      filter.referencePrice = Double.MAX_VALUE;
      filter.modelPrice = Double.MAX_VALUE;
      filter.priceAvailable = false;
      filter.symbolSelector.remember(symbol.getSymbol());
      filter.refreshTrigger.fire();
   }

   /**
    * Brings the bar up to date: a scan can be applied once an underlying, a chain and a price to
    * measure the move from are there.
    */
   static void rebuild(ScannerFilter filter) {
      boolean ready = filter.symbolField.getSymbol() != null && filter.chainSelector.selectedValue() != null
            && (filter.priceAvailable || filter.referencePrice != Double.MAX_VALUE);
      filter.applyButton.setEnabled(ready);
      filter.moveSizeField.setEnabled(filter.symbolField.getSymbol() != null);
      filter.revalidate();
      filter.repaint();
   }
}
