package trader.exercise;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.optionexercise.suggestion.ExerciseSuggestions;

import jalrotor.def.AccountSpec;

import jutils.Listener;

/**
 * Keeps the option exercise state of the session: the exercise rules of the positions and the
 * instructions suggested for each account. Subscribers of an account are told of every new set
 * of suggestions, and of the present one when they subscribe.
 */
public class ExerciseManager {

    /** The name the manager is registered under in the session's services. */
    public static final String SERVICE_NAME = "OptionExerciseMgr";

    private final ExerciseRuleSet rules = new ExerciseRuleSet();
    private final Map<AccountSpec, ExerciseSuggestions> suggestions = new ConcurrentHashMap<>();
    private final Map<AccountSpec, List<Listener<ExerciseSuggestions>>> listeners = new ConcurrentHashMap<>();

    public ExerciseRuleSet getRules() {
        return rules;
    }

    /** Tells the listener of the account's suggestions, now and whenever they change. */
    public void subscribe(AccountSpec account, Listener<ExerciseSuggestions> listener) {
        if (account == null || listener == null)
            return;
        listeners.compute(account, (k, list) -> {
            if (list == null)
                list = new CopyOnWriteArrayList<>();
            if (!list.contains(listener))
                list.add(listener);
            return list;
        });
        ExerciseSuggestions current = suggestions.get(account);
        if (current != null)
            listener.onStateChanged(current);
    }

    public void unsubscribe(AccountSpec account, Listener<ExerciseSuggestions> listener) {
        if (account == null)
            return;
        listeners.computeIfPresent(account, (k, list) -> {
            list.remove(listener);
            return list.isEmpty() ? null : list;
        });
    }

    /** The account's present suggestions; EMPTY when none arrived. */
    public ExerciseSuggestions getSuggestions(AccountSpec account) {
        ExerciseSuggestions current = account == null ? null : suggestions.get(account);
        return current == null ? ExerciseSuggestions.EMPTY : current;
    }

    /** Shows the present exercise state in the table again: its rows are read anew and it is repainted. */
    public void refresh(javax.swing.JTable table) {
        if (table == null)
            return;
        javax.swing.table.TableModel model = table.getModel();
        if (model instanceof javax.swing.table.AbstractTableModel)
            ((javax.swing.table.AbstractTableModel) model).fireTableDataChanged();
        table.repaint();
    }

    /** Keeps the suggestions that arrived for the account and tells its subscribers. */
    public void setSuggestions(AccountSpec account, ExerciseSuggestions value) {
        if (account == null)
            return;
        ExerciseSuggestions next = value == null ? ExerciseSuggestions.EMPTY : value;
        suggestions.put(account, next);
        List<Listener<ExerciseSuggestions>> list = listeners.get(account);
        if (list != null) {
            for (Listener<ExerciseSuggestions> listener : list)
                listener.onStateChanged(next);
        }
    }
}
