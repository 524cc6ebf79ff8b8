/*
 * Stand-in for Puree's PureeLog (com.cookpad.puree), which is not served here: the marker of a log
 * object. Puree.send serializes its fields with Gson.
 */
package com.cookpad.puree;

public interface PureeLog {
}
