package app.api;

public interface ResponseListener {
}
