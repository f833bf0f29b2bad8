// Stand-in for the Fabric SDK (a crash-reporting service that no registry serves): a part that
// Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
