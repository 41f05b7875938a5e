package veldaren.wintab;

import java.util.Objects;

import jclient.Contract2;

/**
 * Supplies the contract a view shows and tells its listeners when that contract changes.
 */
public interface ContractSource extends TabletRegistry {

   /** The current contract, or null. */
   Contract2 getContract();

   void addListener(WintabEventListener listener);

   void removeListener(WintabEventListener listener);

   /** Makes the contract current; sources that cannot change their contract ignore it. */
   default void setContract(Contract2 contract) {
      changeContract(contract);
   }

   /** Switches to the contract; read-only sources ignore it. */
   default void changeContract(Contract2 contract) {
   }

   /** Whether the contract is the current one. */
   default boolean isCurrent(Contract2 contract) {
      return Objects.equals(getContract(), contract);
   }

   default boolean matchesContract(Contract2 contract) {
      return isCurrent(contract);
   }

   /** Whether a contract is available. */
   default boolean isAvailable() {
      return getContract() != null;
   }

   /** Told when the view showing the contract is shown or hidden. */
   default void onVisibilityChanged(boolean visible) {
   }
}
