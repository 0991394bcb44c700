// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

// Nothing observes tables here.
public class InvalidationTracker {

    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
