/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android), an outside service not served here: the type
 * of the kits Fabric.with takes. It has no members.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
