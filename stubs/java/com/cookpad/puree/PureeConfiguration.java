/*
 * Stand-in for Puree's PureeConfiguration and its Builder (com.cookpad.puree), which are not served
 * here: the map from log classes to the outputs that receive them. Only the members the app calls,
 * and the look-up Puree.send uses.
 */
package com.cookpad.puree;

import android.content.Context;
import android.util.Log;

import com.cookpad.puree.outputs.PureeOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PureeConfiguration {
    private static final String TAG = "Puree";

    private final Map<Class<?>, List<PureeOutput>> sourceOutputMap;

    PureeConfiguration(Map<Class<?>, List<PureeOutput>> sourceOutputMap) {
        this.sourceOutputMap = sourceOutputMap;
    }

    List<PureeOutput> getRegisteredOutputPlugins(Class<?> logClass) {
        List<PureeOutput> outputs = sourceOutputMap.get(logClass);
        return outputs == null ? Collections.<PureeOutput>emptyList() : outputs;
    }

    /**
     * Writes each log class and the outputs registered for it to the Android log.
     */
    public void printMapping() {
        StringBuilder builder = new StringBuilder("Log mapping:");
        for (Map.Entry<Class<?>, List<PureeOutput>> entry : sourceOutputMap.entrySet()) {
            builder.append("\n  ").append(entry.getKey().getName()).append(" ->");
            for (PureeOutput output : entry.getValue()) {
                builder.append(' ').append(output.getClass().getName());
            }
        }
        Log.i(TAG, builder.toString());
    }

    public static class Builder {
        private final Map<Class<?>, List<PureeOutput>> sourceOutputMap = new LinkedHashMap<>();

        /**
         * The stand-in keeps nothing from the context: its outputs need no storage.
         */
        public Builder(Context context) {
        }

        public Builder register(Class<?> logClass, PureeOutput output) {
            List<PureeOutput> outputs = sourceOutputMap.get(logClass);
            if (outputs == null) {
                outputs = new ArrayList<>();
                sourceOutputMap.put(logClass, outputs);
            }
            outputs.add(output);
            return this;
        }

        public PureeConfiguration build() {
            Map<Class<?>, List<PureeOutput>> map = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<PureeOutput>> entry : sourceOutputMap.entrySet()) {
                map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return new PureeConfiguration(map);
        }
    }
}
