package unnamed;

/* Posted when a break ends and work starts again */
public class WorkStartedEvent {
}
