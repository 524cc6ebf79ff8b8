/*
 * Stand-in for Puree's PureeFilter (com.cookpad.puree), which is not served here: changes a
 * serialized log before an output emits it.
 */
package com.cookpad.puree;

import com.google.gson.JsonObject;

public interface PureeFilter {
    JsonObject apply(JsonObject jsonLog);
}
