/*
 * Immutable game event made of a fixed type plus an untyped value; the constructor is private, so
 * instances come only from newEvent.
 */
package kr.pe.kingori.ihatecolor.ui.event;

public class GameEvent {
    public final EventType eventType;
    public final Object eventVal;

    private GameEvent(EventType eventType, Object eventVal) {
        this.eventType = eventType;
        this.eventVal = eventVal;
    }

    public static GameEvent newEvent(EventType eventType, Object eventVal) {
        return new GameEvent(eventType, eventVal);
    }

    public static enum EventType {
        PAUSE_GAME, OTHER_FINISHED
    }
}
