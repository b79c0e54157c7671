package unnamed;

/* Brings the stored cycles up to the current schema: opening the Database runs its upgrade */
public final class Migrations {

    public static void runMigrations() {
        Database.getDefaultInstance().close();
    }
}
