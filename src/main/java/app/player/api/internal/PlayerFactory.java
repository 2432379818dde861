/*
 * Picks one PlayerFactory when the class loads and exposes it as FACTORY, which creates player
 * services and their overlays.
 */
package app.player.api.internal;

import android.app.Activity;
import android.content.Context;

public abstract class PlayerFactory {
    public static final PlayerFactory FACTORY;

    public abstract PlayerOverlay createOverlay(Activity activity,
                                                IPlayerService player, boolean fullscreen)  throws ServiceErrors.ServiceException;

    public abstract IPlayerService createPlayer(Context context, String apiKey, CallbackTypes.LifecycleCallbacks lifecycleCallbacks,
                                                CallbackTypes.InitCallback initCallback);

    static {
        Class factoryClass = null;
        PlayerFactory factory = null;
        try {
            // Looks up an optional implementation class by name; if it isn't present,
            // ClassNotFoundException selects DefaultPlayerFactory instead, while a class that
            // isn't a PlayerFactory makes asSubclass throw ClassCastException.
            factoryClass = Class.forName("com.google.android.youtube.api.locallylinked.LocallyLinkedFactory").asSubclass(PlayerFactory.class);

            try {
                // newInstance needs an accessible no-argument constructor; instantiation failures
                // become IllegalStateException, which fails class initialization.
                factory = (PlayerFactory) factoryClass.newInstance();
            } catch (InstantiationException e) {
                throw new IllegalStateException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        } catch (ClassNotFoundException e) {
            factory = new DefaultPlayerFactory();
        }

        FACTORY = factory;
    }
}
