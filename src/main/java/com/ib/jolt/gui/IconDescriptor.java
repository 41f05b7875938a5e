package com.ib.jolt.gui;

import java.awt.Color;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import com.ib.jolt.gui.components.icons.IconProviderIf.IconTypes;

/**
 * Describes an icon to build: where its image is found, the size and colors to draw it with and
 * which state variants to make. Icons with the same keys share their loaded images.
 */
public class IconDescriptor {

    /** How the images of a loader are read and colored. */
    public enum MapperType {
        /** The default images of the current theme. */
        DEFAULT,
        /** Images for light themes. */
        LIGHT,
        /** Images for dark themes. */
        DARK,
        /** Images colored through a mask. */
        COMMON,
        /** Black and white masks, used as they are. */
        MASKED_BW
    }

    private final String iconName;
    private final Class<?> refClazz;
    private final String refPath;
    private String rolloverName;
    private String clickedName;
    private MapperType mapperType = MapperType.DEFAULT;
    private int width = -1;
    private int height = -1;
    private int initWidth = -1;
    private int initHeight = -1;
    private Color color;
    private Color[] svgColors;
    private Color disabledColor;
    private Color rollOverColor;
    private Color clickedColor;
    private boolean flat;
    private boolean animated;
    private float intensity = 1f;
    private float disabledIntensity;
    private final Set<IconTypes> excludedTypes = EnumSet.noneOf(IconTypes.class);

    /** An icon found by the default loader. */
    public IconDescriptor(String iconName) {
        this(iconName, null, null);
    }

    /** An icon found beside the class under the path; a null class means the default loader. */
    public IconDescriptor(String iconName, Class<?> refClazz, String refPath) {
        this.iconName = iconName;
        this.refClazz = refClazz;
        this.refPath = refPath;
    }

    public String getIconName() { return iconName; }
    public String getRolloverName() { return rolloverName; }
    public String getClickedName() { return clickedName; }
    public Class<?> getRefClazz() { return refClazz; }
    public String getRefPath() { return refPath; }
    public MapperType getMapperType() { return mapperType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getInitWidth() { return initWidth; }
    public int getInitHeight() { return initHeight; }
    public Color getColor() { return color; }
    public Color[] getSvgColors() { return svgColors; }
    public Color getDisabledColor() { return disabledColor; }
    public Color getRollOverColor() { return rollOverColor; }
    public Color getClickedColor() { return clickedColor; }
    public boolean isFlat() { return flat; }
    public boolean isAnimated() { return animated; }
    public float getIntensity() { return intensity; }
    public float getDisabledIntensity() { return disabledIntensity; }

    public IconDescriptor setStateNames(String rollover, String clicked) { rolloverName = rollover; clickedName = clicked; return this; }
    public IconDescriptor setMapperType(MapperType type) { mapperType = type; return this; }
    public IconDescriptor setSize(int w, int h) { width = w; height = h; return this; }
    public IconDescriptor setInitSize(int w, int h) { initWidth = w; initHeight = h; return this; }
    public IconDescriptor setColor(Color c) { color = c; return this; }
    public IconDescriptor setSvgColors(Color... colors) { svgColors = colors; return this; }
    public IconDescriptor setStateColors(Color disabled, Color rollOver, Color clicked) { disabledColor = disabled; rollOverColor = rollOver; clickedColor = clicked; return this; }
    public IconDescriptor setFlat(boolean f) { flat = f; return this; }
    public IconDescriptor setAnimated(boolean a) { animated = a; return this; }
    public IconDescriptor setIntensity(float value, float disabledValue) { intensity = value; disabledIntensity = disabledValue; return this; }
    public IconDescriptor exclude(IconTypes type) { excludedTypes.add(type); return this; }

    /** Whether the image is an SVG, by its name. */
    public boolean isSvg() {
        return iconName != null && iconName.toLowerCase().endsWith(".svg");
    }

    /** Whether no own class is given, so the shared loader finds the image. */
    public boolean isDefaultLoader() {
        return refClazz == null;
    }

    /** Whether the image size is known before loading. */
    public boolean isInitSizeDefined() {
        return initWidth > 0 && initHeight > 0;
    }

    /** Whether the icon is drawn through a color mask. */
    public boolean hasExtraMaskInfo() {
        return color != null;
    }

    /** Whether no variant is made for the state. */
    public boolean isTypeExluded(IconTypes type) {
        return excludedTypes.contains(type);
    }

    /** The key of the loader: class, path and mapper type. */
    public String getMapperKey() {
        return (refClazz == null ? "" : refClazz.getName()) + '|' + refPath + '|' + mapperType;
    }

    /** The key of the loaded images: the loader key and the image names. */
    public String getImageIconKey() {
        return getMapperKey() + '|' + iconName + '|' + rolloverName + '|' + clickedName + '|' + animated;
    }

    @Override
    public String toString() {
        return "IconDescriptor[" + getImageIconKey() + ' ' + width + 'x' + height
                + (svgColors == null ? "" : ' ' + Arrays.toString(svgColors)) + ']';
    }
}
