package calvarel.risknav;

/**
 * Marks a window whose title is set by the portfolio analysis.
 */
public interface TitleMarkerIf
{
}
