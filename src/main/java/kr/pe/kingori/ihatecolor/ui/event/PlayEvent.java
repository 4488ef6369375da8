/*
 * Immutable event saying only whether a log-in or a log-out happened; instances come only from
 * newEvent.
 */
package kr.pe.kingori.ihatecolor.ui.event;

public class PlayEvent {
    public final EventType eventType;

    private PlayEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public static PlayEvent newEvent(EventType eventType) {
        return new PlayEvent(eventType);
    }

    public static enum EventType {
        LOG_IN, LOG_OUT
    }
}
