package lannovio;

import java.awt.event.ActionEvent;
import java.util.Locale;

import belvalio.Settings;

import feature.font.FontType;

import jclient.ClientContext;

import jcolumn.Layout;

import pelbetec.HotkeyMgr;

import trader.action.WindowAction;
import trader.configuration.data.BaseBookConfig;

/**
 * The settings of the market depth window: which of its options are on, its font, its hotkeys,
 * and the layout commands of its layout menu.
 */
public class BookConfig extends BaseBookConfig
{
   private volatile boolean primary = true;
   private volatile boolean tradingAction;
   private volatile boolean extra;
   private volatile boolean inlineDisabled;
   private volatile FontType fontSettings = FontType.MARKET_DEPTH_TRADER;
   private final HotkeyMgr hotkeyMgr = new HotkeyMgr("Market_Depth_Trader");

   /** Binds the settings to the session: the book hotkeys are registered with it. */
   public void initialize(ClientContext context, Settings settings)
   {
      hotkeyMgr.attach(context);
   }

   /** Finishes setting up once the owning window's settings are loaded: the book layouts are created. */
   public void postInit()
   {
      getPrimaryLayout();
      getSecondaryLayout();
      getLayoutConfig();
   }

   /** The settings page of the market depth windows. */
   @Override
   public String getSettingsKey()
   {
      return "Market_Depth_Trader";
   }

   /** Whether the primary layout is shown first. */
   public boolean isPrimary()
   {
      return primary;
   }

   public void setPrimary(boolean primary)
   {
      this.primary = primary;
   }

   /** Whether clicks in the book send trading actions. */
   public boolean isTradingAction()
   {
      return tradingAction;
   }

   public void setTradingAction(boolean tradingAction)
   {
      this.tradingAction = tradingAction;
   }

   /** Whether the extra book columns are shown. */
   public boolean isExtra()
   {
      return extra;
   }

   public void setExtra(boolean extra)
   {
      this.extra = extra;
   }

   /** Whether orders can not be created inline from the book's rows. */
   public boolean isInlineDisabled()
   {
      return inlineDisabled;
   }

   public void setInlineDisabled(boolean inlineDisabled)
   {
      this.inlineDisabled = inlineDisabled;
   }

   /** The font group of the window. */
   public FontType getFontSettings()
   {
      return fontSettings;
   }

   public void setFontSettings(FontType fontSettings)
   {
      if (fontSettings != null) {
         this.fontSettings = fontSettings;
      }
   }

   /** The book the user's own orders are shown in; COMBINED shows them among the exchange's levels. */
   private volatile trader.olympiad.Book book = trader.olympiad.Book.COMBINED;

   public trader.olympiad.Book getBook()
   {
      return book;
   }

   public void setBook(trader.olympiad.Book book)
   {
      this.book = book != null ? book : trader.olympiad.Book.COMBINED;
   }

   /** The hotkeys of the market depth windows. */
   public HotkeyMgr getHotkeyMgr()
   {
      return hotkeyMgr;
   }

   /**
    * The layout a layout command stands for: "P" or a prefix of the primary layout's name gives
    * the primary layout, "S" or a prefix of the secondary one's gives the secondary layout; null
    * when the abbreviation names neither.
    */
   public Layout layoutFor(String abbreviation)
   {
      if (abbreviation == null || abbreviation.isEmpty()) {
         return null;
      }
      String abbrev = abbreviation.toUpperCase(Locale.ROOT);
      if (abbrev.equals("P") || (!abbrev.equals("S") && startsWith(getPrimaryLayout(), abbrev))) {
         return getPrimaryLayout();
      }
      if (abbrev.equals("S") || startsWith(getSecondaryLayout(), abbrev)) {
         return getSecondaryLayout();
      }
      return null;
   }

   /** The action of the layout command: it makes the command's layout the book's layout. */
   public WindowAction createAction(String abbreviation)
   {
      return new LayoutAction(this, abbreviation);
   }

   private static boolean startsWith(Layout layout, String abbrev)
   {
      String name = layout == null ? null : layout.getName();
      return name != null && name.toUpperCase(Locale.ROOT).startsWith(abbrev);
   }

   /** Shows the layout of its abbreviation in the book; disabled when it names no layout. */
   static final class LayoutAction extends WindowAction
   {
      private final BookConfig config;
      private final String abbreviation;

      LayoutAction(BookConfig config, String abbreviation)
      {
         super(abbreviation);
         this.config = config;
         this.abbreviation = abbreviation;
      }

      String getAbbreviation()
      {
         return abbreviation;
      }

      @Override
      public boolean isEnabled()
      {
         return config.layoutFor(abbreviation) != null;
      }

      @Override
      public void perform(ActionEvent e)
      {
         Layout layout = config.layoutFor(abbreviation);
         if (layout != null) {
            config.setLayoutConfig(layout);
         }
      }
   }
}
