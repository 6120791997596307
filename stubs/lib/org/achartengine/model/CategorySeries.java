/* Stand-in for AChartEngine, which no registry serves: only the members the app calls. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    public final List<String> categories = new ArrayList<>();
    public final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }
}
