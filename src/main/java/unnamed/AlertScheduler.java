package unnamed;

/* The timer alert's time of day */
public final class AlertScheduler {

    public static class AlertTime {
        public int hour;
        public int minute;

        public AlertTime(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }
}
