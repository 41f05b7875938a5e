package jclient;

/** How contracts are carried in drags and copies. */
public final class TransferUtils {

    private TransferUtils() {
    }

    /**
     * Whether the contract can only be carried as text: a contract the server has not resolved has
     * no id other windows could take it by.
     */
    public static boolean requiresTextTransfer( Contract2 contract) {
        return Contract2.isEmpty( contract) || Contract2.isUnresolved( contract);
    }
}
