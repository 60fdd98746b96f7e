package app.playback.usecase;

/**
 * One player request: the request values build the use case that handles them, and the use case
 * answers through its callback.
 */
public abstract class UseCase {

    public UseCaseCallback callback;

    /**
     * Answers through callback, which must be set before this runs; PlayLogicComponent sets it.
     */
    public abstract void executeUseCase(RequestValues requestValues);

    /**
     * Receives the answer of a use case to the request it ran.
     */
    public interface UseCaseCallback {
        void onResponse(RequestValues requestValues, Object responseValue);
    }

    /**
     * Values of a request posted on the event bus.
     */
    public abstract static class RequestValues {
        /**
         * Every request builds a new use case, so use cases keep no state between requests.
         */
        public abstract UseCase createUseCase();
    }
}
