/*
 * Defines the Room database holding the VpnAppItem and VpnLinkAddress tables and hands out one
 * shared instance. Callers get the two DAOs from that instance.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {VpnAppItem.class, VpnLinkAddress.class}, version = 1, exportSchema = false)
public abstract class VpnSetDataBase extends RoomDatabase {

    // volatile makes a fully built database visible to every thread that reads the field outside
    // the lock.
    private static volatile VpnSetDataBase INSTANCE;

    public abstract VpnAppListDao appListDao();

    public abstract AppLinkDao appLinkDao();

    public static VpnSetDataBase getDataBaseValue(Context context) {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            synchronized (VpnSetDataBase.class) {
                if (INSTANCE == null) {
                    // The application context avoids holding an activity. allowMainThreadQueries
                    // lets the DAO calls run on the UI thread without Room throwing.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), VpnSetDataBase.class, "vpn_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
