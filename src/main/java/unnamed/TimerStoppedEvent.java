package unnamed;

/* Posted on the watch when its timer is stopped */
public class TimerStoppedEvent {
}
