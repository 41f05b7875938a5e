package trader.common.ui;

import feature.group.GroupFrame;

import belvalio.AbstractContent;

/** What the watermark of a content window says. */
public interface ColumnSpec2
{
   String watermarkText ( AbstractContent content, GroupFrame anchor );
}
