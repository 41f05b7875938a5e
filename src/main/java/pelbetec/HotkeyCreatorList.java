package pelbetec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hotkey actions that can be made for a view, each as a creator; the first is the default for
 * a new button.
 */
public class HotkeyCreatorList
{
    /** Makes a new action of one kind. */
    public interface Creator
    {
        HotkeyAction createAction();
    }

    private final List<Creator> creators = new ArrayList<>();

    public HotkeyCreatorList()
    {
    }

    public HotkeyCreatorList(List<? extends Creator> creators)
    {
        this.creators.addAll(creators);
    }

    public void add(Creator creator)
    {
        creators.add(creator);
    }

    public int size()
    {
        return creators.size();
    }

    public Creator getCreator(int index)
    {
        return creators.get(index);
    }

    public List<Creator> getCreators()
    {
        return Collections.unmodifiableList(creators);
    }

    /** The creators whose actions the session's mode shows, for a view and its data source. */
    public HotkeyCreatorList getCreators(HotkeyCache view, trader.configuration.data.PercentLookupImpl source)
    {
        jclient.ApplicationMode mode = jclient.ClientContext.getInstance().getApplicationMode();
        HotkeyCreatorList result = new HotkeyCreatorList();
        for (Creator c : creators)
        {
            if (mode == null || mode.acceptsUI(c.createAction()))
            {
                result.add(c);
            }
        }
        return result;
    }
}
