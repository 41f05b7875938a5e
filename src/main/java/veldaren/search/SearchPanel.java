package veldaren.search;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jalrotor.AccountSearchMgr$SearchResult;
import jalrotor.SearchCallback;

/**
 * Search field over a list. Each change of the text asks the lookup for matches; when the
 * answer comes, the first matching row of the list is selected. Keys typed in the list come
 * here through getKeyListener: characters extend the text, the arrows move in the list, and
 * Enter and Tab go to the key handler.
 */
public class SearchPanel extends SearchField {

	private static final long serialVersionUID = 1L;

	private final Consumer<KeyEvent> keyHandler;
	private final TableSearchAdapter adapter;
	private final BiConsumer<String, SearchCallback> lookup;
	private volatile String lastError;

	private final KeyListener keyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			handleKey(e);
		}
	};

	private final SearchCallback callback = new SearchCallback() {
		@Override
		public void onResult(String text, AccountSearchMgr$SearchResult result, List<?> accounts, int count, String error) {
			SwingUtilities.invokeLater(() -> showResult(text, error));
		}
	};

	public SearchPanel(Consumer<KeyEvent> keyHandler, TableSearchAdapter adapter, BiConsumer<String, SearchCallback> lookup) {
		this.keyHandler = keyHandler;
		this.adapter = adapter;
		this.lookup = lookup;
		getTextField().getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				search();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				search();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				// style changes leave the text as it is
			}
		});
		getTextField().addKeyListener(keyListener);
	}

	/** Listener the list hands its keys to. */
	public KeyListener getKeyListener() {
		return keyListener;
	}

	/** The error of the last lookup, or null when it succeeded. */
	public String getLastError() {
		return lastError;
	}

	private void search() {
		String text = getText();
		if (lookup != null) {
			lookup.accept(text, callback);
		} else {
			showResult(text, null);
		}
	}

	private void showResult(String text, String error) {
		lastError = error;
		// an answer for text that has since changed is dropped
		if (error == null && adapter != null && text != null && text.equals(getText()) && !text.isEmpty()) {
			adapter.selectFirstMatch(text);
		}
	}

	private void handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_TAB:
			if (keyHandler != null) {
				keyHandler.accept(e);
			}
			return;
		case KeyEvent.VK_UP:
			if (adapter != null) {
				adapter.moveSelection(-1);
				e.consume();
			}
			return;
		case KeyEvent.VK_DOWN:
			if (adapter != null) {
				adapter.moveSelection(1);
				e.consume();
			}
			return;
		default:
			break;
		}
		char c = e.getKeyChar();
		if (e.getSource() != getTextField() && c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) {
			setVisible(true);
			setText(getText() + c);
			e.consume();
		}
	}
}
