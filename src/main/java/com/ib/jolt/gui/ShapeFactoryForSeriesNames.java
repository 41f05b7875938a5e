package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Generates provides Shape instances for each series/data point name passed in.
 * If explicit mapping of shapes to names is passed in, this takes priority. For names that aren't explicitly passed in, it
 * chooses the same ad hoc shape every time (will repeat after each 9 shapes chosen).
 *
 */
@DontObfuscate
public class ShapeFactoryForSeriesNames<T> {

    /**
     * explicitShapes is looked up by name; generatedShapes caches every resolved name, explicit
     * ones included.
     */
    private final Map<Comparable<T>, PlotShape> explicitShapes = new HashMap<>();
    private final Map<Comparable<T>, PlotShape> generatedShapes = new HashMap<>();
    private final int baseSize, prefixLength;

    /**
     * Creates an instance that generates ad hoc shapes only.
     * @param baseSize the minimum size of the smallest shape.
     */
    public ShapeFactoryForSeriesNames(int baseSize) {
        this(baseSize, 0);
    }

    private ShapeFactoryForSeriesNames(int baseSize, int prefixLength) {
        this.baseSize = baseSize;
        this.prefixLength = prefixLength;
    }

    /**
     * Creates an instance that supports explicitly defined shapes in addition to the everything else.
     * @param baseSize the minimum size of the smallest shape.
     * @param explicitMap explicit bindings of dataPointName to shape.
     */
    public ShapeFactoryForSeriesNames(int baseSize, Map<? extends Comparable<T>, ? extends PlotShape> explicitMap) {
        this(baseSize, explicitMap, 0);
    }

    /**
     * Creates an instance that supports explicitly defined shapes in addition to the everything else.
     * @param baseSize the minimum size of the smallest shape.
     * @param shapesMap explicit bindings of dataPointName to shape.
     * @param prefixLength length of the name prefix used to look up an explicit shape when the full name is not bound.
     */
    public ShapeFactoryForSeriesNames(int baseSize, Map<? extends Comparable<T>, ? extends PlotShape> shapesMap, int prefixLength) {
        this(baseSize, prefixLength);
        explicitShapes.putAll(shapesMap);
    }
    
    /**
     * Get the shape associated with a particular data point name. If an explicit shape is not defined, a new one is generated.
     * Repeated calls with the same name return shapes that are equal to each other.
     * @param dataPointName the data point name for which to return an associated shape.
     * @return the shape that represents the name.
     */
    public Shape getShape(Comparable<T> dataPointName) {
        return getShape(dataPointName,false);
    }

    /**
     * Get the shape associated with a particular data point name. If an explicit shape is not defined, a new one is generated.
     * Repeated calls with the same name return shapes that are equal to each other.
     * @param dataPointName the data point name for which to return an associated shape.
     * @param selected hint to draw the shape larger, meaning that the shape is for a selected data point
     * @return the shape that represents the name.
     */
    public Shape getShape(Comparable<T> dataPointName, boolean selected) {
        // A name not cached yet is resolved first, so selected is honoured on every call.
        if (!generatedShapes.containsKey(dataPointName)) {
            Shape shape = generateShape(dataPointName);
            if (!selected || !generatedShapes.containsKey(dataPointName))
                return shape;
        }
        return generatedShapes.containsKey(dataPointName)
            ? (selected
                ? generatedShapes.get(dataPointName).getSelectedShape()
                : generatedShapes.get(dataPointName).getShape())
            : generateShape(dataPointName);
    }

    /*default*/ Shape generateShape(Comparable<T> dataPointName) {
        // The full name is tried first, then the first prefixLength characters of its toString; a
        // name shorter than prefixLength is looked up whole.
        PlotShape plotShape = explicitShapes.containsKey(dataPointName) ? explicitShapes.get(dataPointName)
            : (prefixLength > 0)
                ? explicitShapes.get(dataPointName.toString().substring(0, Math.min(prefixLength, dataPointName.toString().length())))
                : null;
        if (plotShape == null) {
            // The kind cycles on the number of names cached so far, explicit ones included; e.g.
            // with 10 cached names the next gets horizontalRectangle, since 10 % 9 = 1.
            int shapeMod = generatedShapes.size() % 9;
            plotShape = createNewShape(
                (shapeMod == 0) ? PlotShape::circle
                    : (shapeMod == 1) ? PlotShape::horizontalRectangle
                        : (shapeMod == 2) ? PlotShape::upTriangle
                            : (shapeMod == 3) ? PlotShape::diamond
                                : (shapeMod == 4) ? PlotShape::verticalRectangle
                                    : (shapeMod == 5) ? PlotShape::plus
                                        : (shapeMod == 6) ? PlotShape::downTriangle
                                            : (shapeMod == 7) ? PlotShape::forest
                                                : PlotShape::square,
                false);
        }
        if (plotShape != null)
            generatedShapes.put(dataPointName, plotShape);
        return plotShape == null ? null : plotShape.getShape();
    }

    private PlotShape createNewShape(IntFunction<Shape> createCall, boolean fill) {
        Shape trial = createCall.apply(baseSize);
        // Retry while the shape is already among the generated ones
        while (generatedShapes.values().contains(trial)) {
            trial = createCall.apply(baseSize);
        }
        // The selected shape is built fresh at twice the base size.
        return new PlotShape(trial, createCall.apply(2 * baseSize), fill);
    }
}
