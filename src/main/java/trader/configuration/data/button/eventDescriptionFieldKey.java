package trader.configuration.data.button;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.action.ActionBase;

/**
 * Owner of a button options bar: holds the seven actions the bar shows, in order, and the
 * listeners told when its own toolbar action fires.
 */
class eventDescriptionFieldKey {
	private final ActionBase[] actions;
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

	eventDescriptionFieldKey(ActionBase first, ActionBase second, ActionBase third, ActionBase fourth,
			ActionBase fifth, ActionBase sixth, ActionBase seventh) {
		this.actions = new ActionBase[] { first, second, third, fourth, fifth, sixth, seventh };
	}

	static ActionBase getFirstAction(eventDescriptionFieldKey owner) {
		return owner.actions[0];
	}

	static ActionBase getSecondAction(eventDescriptionFieldKey owner) {
		return owner.actions[1];
	}

	static ActionBase getThirdAction(eventDescriptionFieldKey owner) {
		return owner.actions[2];
	}

	static ActionBase getFourthAction(eventDescriptionFieldKey owner) {
		return owner.actions[3];
	}

	static ActionBase getFifthAction(eventDescriptionFieldKey owner) {
		return owner.actions[4];
	}

	static ActionBase getSixthAction(eventDescriptionFieldKey owner) {
		return owner.actions[5];
	}

	static ActionBase getSeventhAction(eventDescriptionFieldKey owner) {
		return owner.actions[6];
	}

	void addListener(Runnable listener) {
		this.listeners.add(listener);
	}

	void removeListener(Runnable listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Runs every registered listener, in the order they were added.
	 */
	static void fire(eventDescriptionFieldKey owner) {
		for (Runnable listener : owner.listeners) {
			listener.run();
		}
	}
}
