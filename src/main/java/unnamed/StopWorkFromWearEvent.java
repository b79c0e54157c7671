package unnamed;

/* Posted when the watch stops the timer */
public class StopWorkFromWearEvent {
}
