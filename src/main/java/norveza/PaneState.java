package norveza;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The state of one click trader pane: the click trader it belongs to, the contract it trades, its
 * saved settings, and the hotkey handler and selection its orders go through.
 */
public class PaneState {

   private volatile Contract2 contract;
   private final ClickTraderSettings settings;
   private final ClickTrader session;
   private final HotkeyHandler2 hotkeyHandler;
   private final HotkeySelection selectionProvider;

   public PaneState(ClickTrader session, Contract2 contract, ClickTraderSettings settings, HotkeyHandler2 hotkeyHandler,
         HotkeySelection selectionProvider) {
      this.session = session;
      this.contract = contract != null ? contract : Contract2.EMPTY;
      this.settings = settings != null ? settings : new ClickTraderSettings();
      this.hotkeyHandler = hotkeyHandler != null ? hotkeyHandler : HotkeyHandler2.DEFAULT;
      this.selectionProvider = selectionProvider != null ? selectionProvider : HotkeySelection.NONE;
   }

   /** The click trader the pane belongs to. */
   public ClickTrader getSession() {
      return session;
   }

   /** The handler the pane's orders and keys go through. */
   public HotkeyHandler2 getHotkeyHandler() {
      return hotkeyHandler;
   }

   /** The selections the pane's hotkeys act on. */
   public HotkeySelection getSelectionProvider() {
      return selectionProvider;
   }

   /** The click trader classes' control switches: the state switches of ClickTrader. */
   public static int[] controlFlags() {
      return ClickTrader.stateFlags();
   }

   public Contract2 getContract() {
      return contract;
   }

   public void setContract(Contract2 contract) {
      this.contract = contract != null ? contract : Contract2.EMPTY;
   }

   /** The pane's saved settings. */
   public ClickTraderSettings getSettings() {
      return settings;
   }

   /** The user's preferences for the pane; kept with its settings. */
   public ClickTraderSettings getPrefs() {
      return settings;
   }
}
