package app.player.api.internal;

import android.app.Activity;
import android.content.Context;

import app.player.api.InitResult;

/**
 * The factory used when no locally linked one is on the class path. It creates players through
 * the YouTube service; on a device without that service no player can be created, so the
 * callback is told SERVICE_MISSING and no overlay is given.
 */
public class DefaultPlayerFactory extends PlayerFactory {

    @Override
    public PlayerOverlay createOverlay(Activity activity, IPlayerService player, boolean fullscreen) throws ServiceErrors.ServiceException {
        throw new ServiceErrors.ServiceException("The YouTube service is not available");
    }

    @Override
    public IPlayerService createPlayer(Context context, String apiKey, CallbackTypes.LifecycleCallbacks lifecycleCallbacks, CallbackTypes.InitCallback initCallback) {
        if (initCallback != null) {
            initCallback.onResult(InitResult.SERVICE_MISSING);
        }
        return null;
    }
}
