package unnamed;

/* Posted when the watch starts a cycle */
public class StartWorkFromWearEvent {
}
