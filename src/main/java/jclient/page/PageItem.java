package jclient.page;

/** Marks what can stand as a row of a page: a contract request, a position, an order. */
public interface PageItem {

    /** The position the item stands for: the item itself when it is one, else none (null). */
    default jalrotor.position.PositionInfo getPosition() {
        return this instanceof jalrotor.position.PositionInfo ? (jalrotor.position.PositionInfo) this : null;
    }

    /** The table row the item is shown as: the item itself when it is one, else none (null). */
    default jclient.TableRow getRow() {
        return this instanceof jclient.TableRow ? (jclient.TableRow) this : null;
    }
}
