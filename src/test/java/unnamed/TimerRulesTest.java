/*
 * Checks how TimerMinutes turns the time since the cycle start into work and break minutes left.
 * It also checks how StatsRepository counts records from the start of the day, week and month, how
 * KeyDecoder shifts letters, and that the preferences from App.getPrefs read back edits and
 * removals.
 */
package unnamed;

import com.cynetor.timer.application.App;
import com.cynetor.timer.providers.MultiProcessSharedPreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {
    private static void assertMinutesLeft(int work, int rest) {
        assertEquals(work, TimerMinutes.workMinutesLeft());
        assertEquals(rest, TimerMinutes.breakMinutesLeft());
    }

    private static void startedAgo(long millis) {
        TimerSettings.setCycleStart(System.currentTimeMillis() - millis);
    }

    @Test
    public void minutesLeftAtTheEdges() {
        // With no start set in this test, both spans are full: 52 work and 17 break.
        assertMinutesLeft(52, 17);
        startedAgo(10 * 60000 + 1000);
        assertMinutesLeft(42, 17);
        // One second of work left still counts as one minute, so the remainder is rounded up.
        startedAgo(52 * 60000 - 1000);
        assertMinutesLeft(1, 17);
        startedAgo(52 * 60000);
        assertMinutesLeft(0, 17);
        // 60 minutes in is 8 minutes into the 17-minute break, so 9 are left; at 69 both reach 0.
        startedAgo(60 * 60000);
        assertMinutesLeft(0, 9);
        startedAgo(69 * 60000);
        assertMinutesLeft(0, 0);
    }

    @Test
    public void statsCountFromStartOfDayWeekAndMonth() {
        LocalDate today = LocalDate.now();
        // The week starts on the first day of the week for the default locale.
        LocalDate[] days = {today, today.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1), today.withDayOfMonth(1)};
        long[] starts = new long[3];
        Set<Long> records = new TreeSet<>();
        for (int i = 0; i < 3; i++) {
            starts[i] = days[i].atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // One record lies just before each boundary and one exactly on it, so the lower edge
            // is tested as inclusive. The set drops repeats when today is also the first day of
            // the week or month.
            records.add(starts[i] - 1);
            records.add(starts[i]);
        }
        try (Database db = Database.getDefaultInstance()) {
            db.executeTransaction(t -> records.forEach(r -> t.createObject(CycleRecord.class, r)));
        }
        CycleStats stats = StatsRepository.getInstance().getStats();
        int[] counts = {stats.getDayCount(), stats.getWeekCount(), stats.getMonthCount()};
        for (int i = 0; i < 3; i++) {
            long start = starts[i];
            // The expected value is the number of records at or after the boundary. On a day after
            // both the week start and the 1st, with the week start after the 1st, the counts are
            // 1, 3 and 5.
            assertEquals(records.stream().filter(r -> r >= start).count(), counts[i]);
        }
    }

    @Test
    public void keyDecoderShiftsLettersOnly() {
        assertEquals("MIIBIjANBgkqhkiG9w0BAQEF", KeyDecoder.decode("ZVVOVwNAOtxduxvT9j0ONDRS", 13));
        // A shift of 1 moves each letter one place back within its own case, with wraparound (A to
        // Z, z to y), and leaves digits, symbols and spaces unchanged.
        assertEquals("Zz9/+ y", KeyDecoder.decode("Aa9/+ z", 1));
    }

    @Test
    public void prefsProviderReadsBackEdits() {
        // 1L << 40 is outside int range, so this checks that longs are stored whole; the reads
        // follow apply() at once.
        App.getPrefs().edit().putInt("i", 7).putLong("l", 1L << 40).putBoolean("b", true).putString("s", "x").apply();
        MultiProcessSharedPreferencesProvider.Prefs prefs = App.getPrefs();
        assertEquals(7, prefs.getInt("i", 0));
        assertEquals(1L << 40, prefs.getLong("l", 0));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals("x", prefs.getString("s", null));
        prefs.edit().remove("i").putString("s", "y").apply();
        // The removed key gives back the caller's default.
        assertEquals(3, prefs.getInt("i", 3));
        assertEquals("y", prefs.getString("s", null));
        assertFalse(prefs.getBoolean("missing", false));
    }
}
