package veldaren.sidecar;

import feature.font.FontType;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jutils.StringUtils;


/**
 * Entry that represents selectable data.
 */
public class SidecarEntryLabel extends JLabel
{
    /**
     * Must not be null. The title and the entry set are always read from it.
     */
    private final SidecarText entry;
    private boolean selected;
    private ActionListener clickListener;
    private long createdTime;
    private Color color;

    /**
     * @return true if the entry is currently selected
     */
    public boolean isSelected()
    {
        return this.selected;
    }

    /**
     * @return The title of the entry
     */
    public String getTitle()
    {
        return this.entry.getText();
    }

    /**
     * @return The listener to invoke when this entry is clicked
     */
    public ActionListener getClickListener()
    {
        return this.clickListener;
    }

    public Color getColor()
    {
        return this.color;
    }

    /**
     * @return Get associated entries
     */
    public Set<String> getEntries()
    {
        return this.entry.getItems();
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setColor(Color c)
    {
        this.color = c;
    }

    /**
     * Set the action to be executed as a result of this entry being
     * clicked by the user.
     */
    public void setClickListener(ActionListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Create new instance with the entry's text and the default font for the font
     * type.
     *
     * @param entry The entry representing this label (not null)
     */
    public SidecarEntryLabel(FontType fontType, SidecarText entry)
    {
        super();

        // New entries start selected. SidecarSubscriptionPanel clears this for its header.
        this.selected = true;
        this.clickListener = null;
        // Reference point for hasTimeElapsed.
        this.createdTime = System.currentTimeMillis();

        this.entry = entry;
        // Goes through the setText override, so the shown text can differ from getTitle, which
        // returns the raw entry text.
        this.setText(this.entry.getText());
        this.setOpaque(false);

        this.setFont(fontType.font());
        this.setFont(fontType.font());
        // The 10 px left and 20 px right padding matches the link panes, so the labels and the
        // links line up.
        this.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 20));
        this.setForeground(Color.WHITE);
    }

    /**
     * @return true if the creation time plus the given number of milliseconds
     * lies after the current time
     */
    public boolean hasTimeElapsed(long numberOfMs)
    {
        long deadline = this.createdTime + numberOfMs;
        long now = System.currentTimeMillis();

        if (SidecarDialog.getGuard() != null)
        {
            return deadline > now;
        }

        return deadline != now;
    }

    /**
     * Passes the text through StringUtils.toDisplay before setting it.
     */
    @Override
    public void setText(String text)
    {
        super.setText(StringUtils.toDisplay(text));
    }
}
