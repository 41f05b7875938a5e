package jalrotor.summary;

/** Told when the layout of the account summary changed and the view must be rebuilt. */
public interface SummaryListener {

    void layoutChanged();
}
