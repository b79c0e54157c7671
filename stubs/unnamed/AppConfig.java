/* Stand-in for Realm's RealmConfiguration: the database file name and schema version. */
package unnamed;

public class AppConfig {
    final String name;
    final int version;

    private AppConfig(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public static AppConfig get() {
        return new AppConfig("cycles.db", 1);
    }
}
