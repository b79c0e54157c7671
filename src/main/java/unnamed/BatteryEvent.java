package unnamed;

/* Posted when the battery or its charging state changes */
public class BatteryEvent {
    public final String action;

    public BatteryEvent(String action) {
        this.action = action;
    }
}
