/*
 * Passes an init result to the owning PlayerView, then clears that view's overlay once the result
 * has been handled.
 */
package app.player.api;

import app.player.api.internal.CallbackTypes;

public final class InitCallbackAdapter implements CallbackTypes.InitCallback {

    public final PlayerView owner;

    public InitCallbackAdapter(PlayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(InitResult result) {
        final PlayerView playerView = owner;
        playerView.handleInitResult(result);
        owner.overlay = null;
    }
}
