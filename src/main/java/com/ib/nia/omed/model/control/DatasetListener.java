package com.ib.nia.omed.model.control;

/**
 * Told when a dataset of the curve editor changed.
 *
 * @param <T> the kind of dataset
 */
public interface DatasetListener<T> {

    /**
     * @param dataset the dataset that changed
     * @param timeChange whether only the time it refers to changed
     */
    void datasetChanged(T dataset, boolean timeChange);
}
