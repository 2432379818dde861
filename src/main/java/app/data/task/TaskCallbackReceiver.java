package app.data.task;

/** The player's receiver for its task results: a DatabaseResultReceiver under the name the player uses. */
public class TaskCallbackReceiver extends DatabaseResultReceiver {
    public TaskCallbackReceiver(IntentCallback callback) {
        super(callback);
    }
}
