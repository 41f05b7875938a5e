package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/** Copies the selected rows of a page to the clipboard, then removes them from the page. */
public class PageEditCut extends HotkeyAction
{
    public static final PageEditCut INSTANCE = new PageEditCut();
    public static final ActionDescriptor ACTION = new ActionDescriptor( PageEditCut.class, Tags.CUT );

    public PageEditCut()
    {
        super( Tags.CUT, ApplicationMode.FINANCIAL_DATA );
    }

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        PageEditCopy.INSTANCE.copy( ctx, source );
        ClearRowAction.clearSelectedRows( source );
    }

    /** Enabled where something is selected. */
    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        return group != null && !group.isEmpty();
    }
}
