/*
 * Stand-in for Puree's OutputConfiguration (com.cookpad.puree.outputs), which is not served here:
 * the settings an output may adjust in configure. This stand-in's outputs emit each log at once,
 * so it has no settings.
 */
package com.cookpad.puree.outputs;

public class OutputConfiguration {
}
