/*
 * Tests of the favourites database. Each test starts from reset statics, so the database and
 * DataCreator singletons are rebuilt; it inserts rows through DataCreator.with(db) and reads them
 * back through the app and link DAOs. apps() and links() flatten every row into one string such as
 * |3 Maps com.google.maps, so a single assertEquals checks order, ids and values at once.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.database.sqlite.SQLiteConstraintException;

import free.vpn.unblock.chavi.indiaVpn.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The favourites database: VpnSetDataBase opened as the app opens it, rows added through DataCreator. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private VpnSetDataBase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
        db = open();
    }

    private static VpnSetDataBase open() {
        return VpnSetDataBase.getDataBaseValue(RuntimeEnvironment.getApplication());
    }

    /**
     * An id of 0 lets the database assign one; any other id is stored as given.
     */
    private static VpnAppItem app(int id, String name, String pkg) {
        VpnAppItem item = new VpnAppItem();
        item.setIntId(id);
        item.setAppName(name);
        item.setAppPackage(pkg);
        return item;
    }

    private static VpnLinkAddress link(String address, boolean type) {
        VpnLinkAddress l = new VpnLinkAddress();
        l.setLinkAddress(address);
        l.setType(type);
        return l;
    }

    private String apps() {
        String out = "";
        for (VpnAppItem i : db.appListDao().getAllAppList())
            out += "|" + i.getIntId() + " " + i.getAppName() + " " + i.getAppPackage();
        return out;
    }

    private String links() {
        String out = "";
        for (VpnLinkAddress l : db.appLinkDao().getAllLinkAddress())
            out += "|" + l.getIntId() + " " + l.getLinkAddress() + " " + l.isType();
        return out;
    }

    @Test
    public void appListComesBackInIdOrderCountsAndDeletes() {
        // Ids 9, 3 and 5, inserted in that order, come back as 3, 5, 9; a null name is kept as
        // null, and deleting by package reports one row removed.
        DataCreator.with(db).addAppList(app(9, "Chrome", "com.android.chrome"));
        DataCreator.with(db).addAppList(app(3, "Maps", "com.google.maps"));
        DataCreator.with(db).addAppList(app(5, null, "org.example"));
        assertEquals("|3 Maps com.google.maps|5 null org.example|9 Chrome com.android.chrome", apps());
        assertEquals(3, db.appListDao().getAllAppCount());
        assertEquals(1, db.appListDao().deleteAppItem("com.google.maps"));
        assertEquals("|5 null org.example|9 Chrome com.android.chrome", apps());
        db.appListDao().deleteAll();
        assertEquals(0, db.appListDao().getAllAppCount());
        assertEquals("", apps());
    }

    @Test
    public void linkListComesBackInOrderCountsAndDeletes() {
        DataCreator.with(db).addLinkList(link("http://a.example", true));
        DataCreator.with(db).addLinkList(link("http://b.example", false));
        DataCreator.with(db).addLinkList(link("http://a.example", false));
        assertEquals("|1 http://a.example true|2 http://b.example false|3 http://a.example false",
                links());
        assertEquals(3, db.appLinkDao().getAllLinkCount());
        assertEquals(2, db.appLinkDao().deleteLinkItem("http://a.example"));
        assertEquals("|2 http://b.example false", links());
        assertEquals(1, db.appLinkDao().getAllLinkCount());
    }

    @Test
    public void absentOrNullItemDeletesNothing() {
        DataCreator.with(db).addAppList(app(0, "Maps", "com.google.maps"));
        DataCreator.with(db).addLinkList(link("http://a.example", true));
        // Deletion matches the package, not the name, so Maps removes nothing; null and unknown
        // values also remove 0 rows.
        assertEquals(0, db.appListDao().deleteAppItem("Maps"));
        assertEquals(0, db.appListDao().deleteAppItem(null));
        assertEquals(0, db.appLinkDao().deleteLinkItem("http://b.example"));
        assertEquals(0, db.appLinkDao().deleteLinkItem(null));
        assertEquals(1, db.appListDao().getAllAppCount());
        assertEquals(1, db.appLinkDao().getAllLinkCount());
    }

    @Test
    public void zeroIdIsGeneratedAfterDeletesAndDuplicateIdAborts() {
        // A and B take ids 1 and 2, and after deleteAll, C gets 3, so generated ids are not
        // reused. An explicit id 3 then violates the key and changes nothing, and E continues at
        // 4.
        DataCreator.with(db).addAppList(app(0, "A", "a"));
        DataCreator.with(db).addAppList(app(0, "B", "b"));
        db.appListDao().deleteAll();
        DataCreator.with(db).addAppList(app(0, "C", "c"));
        assertEquals("|3 C c", apps());
        try {
            DataCreator.with(db).addAppList(app(3, "D", "d"));
            fail("duplicate id inserted");
        } catch (SQLiteConstraintException expected) {
        }
        assertEquals("|3 C c", apps());
        DataCreator.with(db).addAppList(app(0, "E", "e"));
        assertEquals("|3 C c|4 E e", apps());
    }

    @Test
    public void laterOpenOfTheFileKeepsRows() throws Exception {
        DataCreator.with(db).addAppList(app(0, "A", "a"));
        DataCreator.with(db).addLinkList(link("http://a.example", true));
        // Resetting clears the cached database and DataCreator instances, so open builds a new one
        // on the same file: the old rows remain, and the next generated id is 2.
        TestSupport.resetProcess();
        db = open();
        DataCreator.with(db).addAppList(app(0, "B", "b"));
        assertEquals("|1 A a|2 B b", apps());
        assertEquals("|1 http://a.example true", links());
    }
}
