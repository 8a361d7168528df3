/*
 * Declares an empty interface: implementing it adds no methods or behaviour.
 */
package com.almelin.freebeez.debug;

public interface DebugHook {
}
