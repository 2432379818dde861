package cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * The Cordova activity abstracts the Android activity class.
 * The CordovaInterface interface allows you to use your own abstraction as well,
 * or mock it for unit tests.
 */
public interface CordovaInterface {

    /**
     * Plugins reach the hosting Activity through this. Result and permission calls go through the
     * interface instead, so a test double can answer them without a real activity.
     */
    public Activity getActivity();
    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command The command object
     * @param intent The intent to start
     * @param requestCode The request code that is passed to callback to identify the activity
     */
    public abstract void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /**
     * Set the plugin to be called when a sub-activity exits.
     *
     * @param plugin The plugin on which onActivityResult is to be called.
     */
    public abstract void setActivityResultCallback(CordovaPlugin plugin);

    /**
     * Launches a request for permission. This may or may not prompt the user for permission
     * depending on the achieved state.
     *
     * This may directly return the success.
     * @param service
     * @param requestCode
     * @param permission
     */
    public void requestPermission(CordovaPlugin service, int requestCode, String permission);

    /**
     * Launches a request for permission. This may or may not prompt the user for permission
     * depending on the achieved state.
     *
     * This may directly return the success.
     * @param service
     * @param requestCode
     * @param permissions
     */
    public void requestPermissions(CordovaPlugin service, int requestCode, String[] permissions);

    /**
     * Determines if the permission has been granted.
     */
    public boolean hasPermission(String permission);

    /**
     * Called when a message is sent to plugins.
     *
     * @param id The message id
     * @param data The message data
     * @return Object or null
     */
    public Object onMessage(String id, Object data);

    /**
     * Returns a shared thread pool that can be used for background tasks.
     */
    public ExecutorService getThreadPool();
}
