package unnamed;

/* Posted when a work period ends and the break starts */
public class BreakStartedEvent {
}
