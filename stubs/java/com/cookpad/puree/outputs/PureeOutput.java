/*
 * Stand-in for Puree's PureeOutput (com.cookpad.puree.outputs), which is not served here: where
 * serialized logs go. Only the members the app calls, and receive, which Puree.send uses: it runs
 * the output's filters in the order they were added, then emit.
 */
package com.cookpad.puree.outputs;

import com.cookpad.puree.PureeFilter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PureeOutput {
    private final List<PureeFilter> filters = new ArrayList<>();

    public PureeOutput withFilters(PureeFilter... filters) {
        Collections.addAll(this.filters, filters);
        return this;
    }

    public abstract OutputConfiguration configure(OutputConfiguration conf);

    public abstract void emit(JsonObject jsonLog);

    public void receive(JsonObject jsonLog) {
        for (PureeFilter filter : filters) {
            // A null from a filter goes on to the next filter and to emit here; in Puree a null
            // result drops the log.
            jsonLog = filter.apply(jsonLog);
        }
        emit(jsonLog);
    }
}
