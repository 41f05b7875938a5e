package feature.svg;

import twslaunch.trader.common.IconLoader;

/** The shared loaders of SVG icons. */
public final class SvgIconLoaders {

    /** Finds SVG icons in the application's /images/svg/ folder. */
    public static final IconLoader DEFAULT_LOADER = new SvgResourceLoader(SvgIconLoaders.class, "/images/svg");

    private SvgIconLoaders() {
    }
}
