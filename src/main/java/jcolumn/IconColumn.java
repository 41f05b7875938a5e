package jcolumn;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.ui.ContractTooltips;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import jclient.Contract2;
import jclient.FontChangeListener;
import jfix.FixUtils;
import veldaren.plaf.ThemeManager;
import trader.common.Icons;
import twslaunch.trader.common.IconSource;

/**
 * Column showing a per-contract icon for the rows it applies to.
 * Icons are cached by contract key once the font registry delivers them.
 */
public final class IconColumn extends IconRenderer {
   /**
    * Holds the listener returned by each font registry registration, one per contract key. A key
    * that already has an entry is not registered again.
    */
   private final Map<String,FontChangeListener> renderedIcons = new HashMap<>(2);
   /**
    * Filled only by cacheIcon, when the registry hands over a loaded icon. It is keyed by contract
    * key.
    */
   private final Map<String,Icon> iconCache = new HashMap<>(2);

   public IconColumn() {
      super(null);
   }

   @Override
   protected boolean isEmphasized() {
      return true;
   }

   @Override
   protected boolean isLevelVisible(ContractIconLevel iconLevel) {
      return true;
   }

   @Override
   protected boolean reservesIconSpace() {
      return true;
   }

   /**
    * Outside debug mode, only rows with a defined contract that shows an icon get one.
    */
   @Override
   protected boolean isApplicable(ExchangeCurrency row) {
      boolean debug = Column.isDebugMode(); 
      Contract2 contract = row.getContract();
      boolean undefined = Contract2.isUndefined(contract);
      if (debug)
         return undefined;
      return !undefined && contract.showsIcon();
   }

   /**
    * Always empty, so the cell shows only its icon.
    */
   @Override
   protected String formatText(String value, ColumnOptions columnOptions, ExchangeCurrency row, CellRenderer cellRenderer) {
      return CommonUtilsHolder.EMPTY_STRING;
   }

   /**
    * Known keys get their keyed icon for the current theme. Any other key gets that theme's
    * default icon.
    */
   private IconSource resolveIconComponent(String fixKey) {
      boolean debug = Column.isDebugMode();
      boolean fix = FixUtils.isKnownKey(fixKey);
      if (debug)
         return fix ? Icons.DARK_DEFAULT_ICON : Icons.LIGHT_DEFAULT_ICON;
      boolean dark = ThemeManager.getInstance().isDarkTheme();
      if (fix)
         return dark ? Icons.DARK_KEYED_ICONS.forKey(fixKey) : Icons.LIGHT_KEYED_ICONS.forKey(fixKey);
      return dark ? Icons.DARK_DEFAULT_ICON : Icons.LIGHT_DEFAULT_ICON;
   }

   @Override
   protected String getTooltip(ExchangeCurrency row) {
      boolean debug = Column.isDebugMode(); 
      Contract2 contract2 = row.getContract();
      Contract2 contract = row.getContract();
      return debug || ContractTooltips.hasTooltip(contract) ? ContractTooltips.tooltipFor((debug ? contract : contract2).getKey()) : null;
   }

   @Override
   protected Icon getIcon(ExchangeCurrency row, CellRenderer cellRenderer) {
      boolean debug = Column.isDebugMode();
      Contract2 contract = row.getContract();
      Object cached = contract;
      if (!debug) {
         // An undefined contract gets no icon and skips the cache lookup.
         if (Contract2.isUndefined(contract)) {
            return null;
         }
         cached = iconCache.get(contract.getKey());
      }
      Icon icon = (Icon) cached;

      // On a cache miss, the source's current icon is shown now. The registration stores the
      // delivered icon for later renders. Each contract key registers only once.
      if (!debug && icon == null) {
         IconSource iconComponent = this.resolveIconComponent(contract.getKey());
         icon = iconComponent.currentIcon();
         // the loaded icon is cached once the registry hands it over
         if (!renderedIcons.containsKey(contract.getKey())) {
            FontChangeListener fontChangeListener =
                  FontRegistry.register(iconComponent,FontType.GLOBAL,loadedIcon -> cacheIcon(
                        contract,loadedIcon));
            renderedIcons.put(contract.getKey(),fontChangeListener);
         }
      }

      return icon;
   }

   private void cacheIcon(Contract2 contract,Icon icon) {
      Icon previous = iconCache.put(contract.getKey(),icon);
   }

   private static final class CommonUtilsHolder {
      static final String EMPTY_STRING = jutils.CommonUtils.EMPTY_STRING;
   }
}
