/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * The system events an activity hands to the runtime.
 */
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType {
        onKeyDown,
        onKeyUp,
        onKeyLongPress,
        onActivityResult
    }
}
