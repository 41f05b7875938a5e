package veldaren;

import jutils.ArString;
import trader.common.tag.Tag;

/**
 * Supplies a settings entry: the tag naming it and its stored values.
 */
public interface TagSettingsSource {

    Tag getTag();

    ArString getSettings();
}
