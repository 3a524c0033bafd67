/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * The runtime core, and the listener told when it is ready, initialised and stopped.
 */
package io.dcloud.common.DHInterface;

public interface ICore {

    interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
