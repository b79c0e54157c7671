package unnamed;

/* Asks the main screen to finish */
public class FinishActivityEvent {
}
