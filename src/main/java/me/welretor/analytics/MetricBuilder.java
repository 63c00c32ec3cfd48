package me.welretor.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one analytics metric; track() records it in the log under TAG (the analytics service
 * itself is not part of this code).
 */
public class MetricBuilder {

    public static final String TAG = "Metric";

    private String mMetricType;
    private String mIdentifier;
    private final Map<String, Object> mMetadata = new LinkedHashMap<>();

    public static MetricBuilder create() {
        return new MetricBuilder();
    }

    public MetricBuilder setMetricType(String metricType) {
        mMetricType = metricType;
        return this;
    }

    public MetricBuilder setIdentifier(String identifier) {
        mIdentifier = identifier;
        return this;
    }

    public MetricBuilder addMetadata(String key, Object value) {
        mMetadata.put(key, value);
        return this;
    }

    public void track() {
        Log.i(TAG, mMetricType + " " + mIdentifier + " " + mMetadata);
    }
}
