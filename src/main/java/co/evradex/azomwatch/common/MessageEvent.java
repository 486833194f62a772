/*
 * Immutable pair posted on EventBus. Receivers compare getMessage() with fixed names such as
 * "unbind" or "ble_data_saved", then read the object if any.
 */
package co.evradex.azomwatch.common;

/**
 * EventBus message: a name and an optional payload.
 */
public class MessageEvent {
    private final String mMessage;
    private final Object mObject;

    public MessageEvent(String message) {
        this(message, null);
    }

    public MessageEvent(String message, Object object) {
        mMessage = message;
        mObject = object;
    }

    public String getMessage() {
        return mMessage;
    }

    public Object getObject() {
        return mObject;
    }
}
