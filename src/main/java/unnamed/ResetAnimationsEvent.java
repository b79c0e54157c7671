package unnamed;

/* Posted when the timer is reset */
public class ResetAnimationsEvent {
}
