/*
 * A plain event whose only state is the message passed to its constructor.
 */
package ixvivik.com.remindme.utils;

/**
 * The event posted on the app's Bus after reminders change; subscribers reload what they show.
 */
public class EventBus {

    private String message;

    public EventBus(String message) {
        this.message = message;
    }
}
