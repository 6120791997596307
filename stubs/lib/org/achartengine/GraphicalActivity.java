/* Stand-in for AChartEngine's chart screen, which no registry serves: a renderer is not rebuilt,
 * so it shows the chart's title and each label with its value as text. */
package org.achartengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class GraphicalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
        }
        StringBuilder text = new StringBuilder(intent.getStringExtra(ChartFactory.TITLE));
        String[] labels = intent.getStringArrayExtra(ChartFactory.LABELS);
        double[] values = intent.getDoubleArrayExtra(ChartFactory.VALUES);
        for (int i = 0; i < labels.length; i++) {
            text.append('\n').append(labels[i]).append(": ").append(values[i]);
        }
        TextView chart = new TextView(this);
        chart.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(chart);
        setContentView(scroll);
    }
}
