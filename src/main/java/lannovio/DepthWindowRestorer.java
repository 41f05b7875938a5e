package lannovio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.subscription.DeepSubscriptionMgr;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.SubscriptionState;

/**
 * Restores the market depth windows of saved window settings. A saved window keeps its
 * contract's name ("SYMBOL@EXCHANGE"); on restore the name is resolved and the window reopens on
 * the contract in its saved link group, as opened at login.
 */
public class DepthWindowRestorer
{
   /** The window setting holding the contract's name. */
   public static final String CONTRACT_PROPERTY = "bookContract";

   private final ClientContext context;
   private final List<BookWindow> restored = new CopyOnWriteArrayList<>();

   public DepthWindowRestorer(ClientContext context)
   {
      this.context = context;
   }

   /** Keeps the book's contract in the window settings, so restore can reopen it. */
   public static void save(WindowConfiguration configuration, Contract2 contract)
   {
      if (Contract2.isEmpty(contract)) {
         configuration.removeProperty(CONTRACT_PROPERTY);
      } else {
         configuration.setProperty(CONTRACT_PROPERTY, contract.getSymbol() + "@" + contract.getExchange());
      }
   }

   /**
    * Starts restoring the window of the settings: its contract is resolved and the window opens
    * when it arrives. False when the settings hold no contract.
    */
   public boolean restore(WindowConfiguration configuration, DesktopConfig parent)
   {
      Object name = configuration.getProperty(CONTRACT_PROPERTY);
      if (!(name instanceof String) || ((String) name).trim().isEmpty()) {
         return false;
      }
      context.getRegistry().resolve((String) name, new BookDataHandler(this, configuration, parent));
      return true;
   }

   /** Opens the window of the settings on the resolved contract. */
   void open(Contract2 contract, WindowConfiguration configuration, DesktopConfig parent)
   {
      SelectionContext selection = new SelectionContext(configuration.getGroup());
      MarketDepthWindow book = new MarketDepthWindow(contract, new SubscriptionState(), selection,
         DeepSubscriptionMgr.Sequence.ON_LOGIN);
      restored.add(book);
      ContractGroup.getLogger().info("restored market depth window for " + contract.getSymbol()
         + (parent == null ? "" : " in " + parent));
   }

   /** The windows restored so far. */
   public List<BookWindow> getRestored()
   {
      return new ArrayList<>(restored);
   }
}
