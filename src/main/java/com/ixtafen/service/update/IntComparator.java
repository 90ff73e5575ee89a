/*
 * Compares two elements by their int value after a cast to Number, so non-Number elements throw
 * ClassCastException.
 */
package com.ixtafen.service.update;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class IntComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(
                ((Number) a).intValue(),
                ((Number) b).intValue());
    }
}
