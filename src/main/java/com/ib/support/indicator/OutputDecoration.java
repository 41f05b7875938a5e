package com.ib.support.indicator;

/**
 * Extra drawing attached to an indicator output, such as a cloud between two lines. The plot
 * looks up the output implementing it and draws it with the output.
 */
public interface OutputDecoration
{
}
