package trader.common.ui;

import feature.group.GroupFrame;

import belvalio.AbstractContent;

/** What the watermark of a content window says. */
public interface WatermarkStyle
{
   String watermarkText ( AbstractContent content, GroupFrame anchor );
}
