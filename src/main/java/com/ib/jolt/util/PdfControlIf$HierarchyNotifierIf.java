package com.ib.jolt.util;

/**
 * Told when the hierarchy of models changes; gets the changed part of the tree as text.
 */
public interface PdfControlIf$HierarchyNotifierIf {

    void onModelHierarchyChanged(String modelsTreeFragment);
}
