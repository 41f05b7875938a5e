package jalrotor;

import java.util.List;

/** Builds the rows of an account combo box, in the order they are shown. */
public interface ItemProvider {
    List<MoveRangeDocumentHandler> buildItems();
}
