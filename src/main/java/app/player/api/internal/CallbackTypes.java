package app.player.api.internal;

import app.player.api.InitResult;

/**
 * Callback types of the player service: the outcome of creating a player, and the lifecycle of
 * its overlay.
 */
public interface CallbackTypes {

    interface InitCallback {
        void onResult(InitResult result);
    }

    interface LifecycleCallbacks {
        void onDismiss();

        void onHostDetached();
    }
}
