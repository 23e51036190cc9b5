package events;

/** The app's last visible activity stopped. */
public class AppBackgroundEvent {
}
