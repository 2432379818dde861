package cordova;

import android.util.Pair;
import android.util.SparseArray;

/**
 * A simple utility class for registering callback to plugin objects.
 */
public class CallbackMap {

    /**
     * Ids count up from 0, so a removed id is not handed out again unless the counter wraps past
     * Integer.MAX_VALUE.
     */
    private int currentCallbackId = 0;
    private SparseArray<Pair<CordovaPlugin, Integer>> callbacks;

    /**
     * Basic constructor for the CallbackMap class.
     */
    public CallbackMap() {
        this.callbacks = new SparseArray<Pair<CordovaPlugin, Integer>>();
    }

    /**
     * Returns a callback id, it also keeps check that ids are unique and hence Don't change the method.
     * @param plugin - The plugin to which callback belongs
     * @param requestCode - request code 
     * @return Returns an int which is unique to the registered callback.
     */
    public synchronized int registerCallback(CordovaPlugin plugin, int requestCode) {
        // synchronized so two registrations cannot read the same counter value.
        int id = currentCallbackId++;
        callbacks.put(id, new Pair<CordovaPlugin, Integer>(plugin, requestCode));
        return id;
    }

    /**
     * Returns the registered callback object.
     * @param id - two parameter pair<Cordovaplugin, Integer> is returned against the id
     * @return - returns Pair<Cordovaplugin, Integer>(first: Cordovaplugin, second: request code)
     */
    public synchronized Pair<CordovaPlugin, Integer> getAndRemoveCallback(int id) {
        // An unknown or already taken id returns null, so each callback can be fetched only once.
        Pair<CordovaPlugin, Integer> callback = callbacks.get(id);
        callbacks.remove(id);
        return callback;
    }

}
