package app.player.api.internal;

/**
 * Errors reported by the player service.
 */
public final class ServiceErrors {

    private ServiceErrors() {
    }

    /**
     * Thrown when the player service cannot give what was asked of it.
     */
    public static class ServiceException extends Exception {
        public ServiceException(String message) {
            super(message);
        }
    }
}
