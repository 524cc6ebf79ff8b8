/*
 * Stand-in for Puree (com.cookpad.puree), the log library, which is not served here. Only the
 * members the app calls. It does the real work: send turns the log object into a Gson JsonObject
 * (its @SerializedName fields), runs each output registered for the log's class through that
 * output's filters and hands the result to its emit, at once and on the calling thread.
 */
package com.cookpad.puree;

import com.cookpad.puree.outputs.PureeOutput;
import com.google.gson.Gson;

public class Puree {
    private static final Gson GSON = new Gson();
    private static PureeConfiguration configuration;

    public static void initialize(PureeConfiguration conf) {
        configuration = conf;
    }

    public static void send(PureeLog log) {
        if (configuration == null) {
            throw new IllegalStateException("Puree.initialize has not been called");
        }

        for (PureeOutput output : configuration.getRegisteredOutputPlugins(log.getClass())) {
            // Each output gets its own copy, so one output's filters do not change another's log.
            output.receive(GSON.toJsonTree(log).getAsJsonObject());
        }
    }
}
