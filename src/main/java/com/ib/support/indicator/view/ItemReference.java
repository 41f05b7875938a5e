package com.ib.support.indicator.view;

/**
 * An entry of a plot layout: a single output index or a collection of entries.
 */
public interface ItemReference
{
}
