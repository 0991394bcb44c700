// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

public @interface Insert {
}
