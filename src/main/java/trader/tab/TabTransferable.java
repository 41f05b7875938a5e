package trader.tab;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A tab page being dragged out of its book. The data is the transferable itself, so the drop side
 * reaches both the page and the book it came from.
 */
public class TabTransferable implements Transferable {

    /** Flavor of tab pages dragged between the books of the client. */
    public static final DataFlavor TAB_FLAVOR = new DataFlavor(TabTransferable.class, "Tab page");

    /** The flavor the transfer data is asked for by; tab pages travel in TAB_FLAVOR. */
    public static final DataFlavor FLAVOR = TAB_FLAVOR;

    private final ActivatableContainer sourceBook;
    private final Tab page;
    private final DataFlavor flavor;

    public TabTransferable(ActivatableContainer sourceBook, Tab page, DataFlavor flavor) {
        this.sourceBook = sourceBook;
        this.page = page;
        this.flavor = flavor != null ? flavor : TAB_FLAVOR;
    }

    /** The book the page is dragged out of. */
    public ActivatableContainer getSourceBook() {
        return sourceBook;
    }

    /** The page being dragged. */
    public Tab getPage() {
        return page;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavor.equals(TAB_FLAVOR) ? new DataFlavor[] { flavor } : new DataFlavor[] { flavor, TAB_FLAVOR };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor candidate) {
        return candidate != null && (candidate.equals(flavor) || candidate.equals(TAB_FLAVOR));
    }

    @Override
    public Object getTransferData(DataFlavor candidate) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(candidate)) {
            throw new UnsupportedFlavorException(candidate);
        }
        return this;
    }
}
