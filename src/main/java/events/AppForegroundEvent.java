package events;

/** An activity of the app became visible. */
public class AppForegroundEvent {
}
