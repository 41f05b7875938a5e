package jalrorio;

/**
 * The table a hot-list selection acts on: the rows chosen in a filter panel are applied to it
 * when the selection is confirmed (see HotListSelectionListener.getTable()).
 */
public interface OkAction {

    /** The session the table's requests go through: the application's. */
    default jclient.ClientContext getSession() {
        return jclient.ClientContext.getInstance();
    }

    /** The user logged in to the table's session. */
    default jclient.User getUser() {
        return getSession().getUser();
    }
}
