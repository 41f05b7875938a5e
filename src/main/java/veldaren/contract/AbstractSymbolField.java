package veldaren.contract;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

/**
 * A field a symbol is typed into. When the user commits the text (Enter), the field works out
 * what it stands for (a contract, chart data or just the symbol) and hands that to its entry
 * listeners; an empty text hands them null, which clears.
 */
public abstract class AbstractSymbolField extends JTextField {

	private static final long serialVersionUID = 1L;

	/** Takes what was entered in a symbol field; null when the field was cleared. */
	public interface EntryListener {
		void entered(Object entry);
	}

	private final List<EntryListener> listeners = new CopyOnWriteArrayList<>();

	protected AbstractSymbolField() {
		addActionListener(e -> {
			String text = getText() == null ? "" : getText().trim();
			fireEntered(text.isEmpty() ? null : resolve(text));
		});
	}

	/** What the committed text stands for: a contract, chart data, or the text itself. */
	protected abstract Object resolve(String text);

	public void addEntryListener(EntryListener listener) {
		listeners.add(listener);
	}

	public void removeEntryListener(EntryListener listener) {
		listeners.remove(listener);
	}

	/** Hands the entry to every listener. */
	protected void fireEntered(Object entry) {
		for (EntryListener listener : listeners) {
			listener.entered(entry);
		}
	}
}
