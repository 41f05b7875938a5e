package feature.sidecar;

/**
 * An action on the items of a list model, such as opening, adding or removing one; the model runs
 * it through {@link ListBaseModel#performAction}.
 *
 * @param <Data> the items the action works on
 * @param <Id> the ids the items are known by
 */
public interface ListBaseAction<Data extends ListItem<Id>, Id> extends Runnable {
}
