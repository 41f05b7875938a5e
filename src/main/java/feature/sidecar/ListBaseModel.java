package feature.sidecar;

import java.util.List;

import feature.common.db.StateListener;

import trader.common.tag.Tag;

/**
 * The model behind a list sidecar: the items it lists, which of them is the default and which is
 * selected, the edits it allows, the texts its fields are labelled with, and the actions it runs
 * on its items. Changes of the items are told to the state listeners.
 *
 * @param <Win> the kind of sidecar window the model is shown in
 * @param <Data> the items
 * @param <Id> the ids the items are known by
 */
public abstract class ListBaseModel<Win, Data extends ListItem<Id>, Id> {

    /** The label of the description field. */
    public abstract Tag getDescriptionTag();

    /** The label of the name field. */
    public abstract Tag getNameTag();

    /** Whether items may be added. */
    public abstract boolean canAdd();

    /** Whether items may be edited. */
    public abstract boolean canEdit();

    /** Whether items may be renamed. */
    public abstract boolean canRename();

    /** Whether items may be deleted. */
    public abstract boolean canDelete();

    /** The item with the id. */
    public abstract Data getItem(Id id);

    /** The items, in list order. */
    public abstract List<? extends Data> getItems();

    /** The item offered when none is chosen. */
    public abstract Data getDefaultItem();

    /** The item currently chosen. */
    public abstract Data getSelectedItem();

    /** Tells the listener of every later change of the items. */
    public abstract void addListener(StateListener<Data> listener);

    public abstract void removeListener(StateListener<Data> listener);

    /** Runs the action on the model's items, where the model allows it. */
    public abstract void performAction(ListBaseAction<Data, Id> action);
}
