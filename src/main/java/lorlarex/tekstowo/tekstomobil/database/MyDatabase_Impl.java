/*
 * Concrete Room database that creates, checks and opens the SQLite file holding the single Fav
 * table, and serves its FavDao. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured open-helper factory. When the file is first created, the delegate makes the Fav table
 * and records the schema identity hash. On each open it stores the database handle, starts the
 * invalidation tracker and passes the event to every registered callback. onValidateSchema
 * compares the live table against the expected column layout, clearAllTables empties Fav in a
 * transaction and then compacts the file, and favDao lazily builds one shared FavDaoImpl.
 */
package lorlarex.tekstowo.tekstomobil.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;
import lorlarex.tekstowo.tekstomobil.database.dao.FavDaoImpl;

public final class MyDatabase_Impl extends MyDatabase {

    /**
     * Created lazily; volatile so the unlocked read in favDao sees a fully built instance that was
     * published under the lock.
     */
    private volatile FavDao _favDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate version 1 is the schema version; the two hash strings go to RoomOpenHelper,
        // which checks the first against the hash stored in room_master_table when the file is
        // opened.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // href is the NOT NULL primary key, title and artist may be NULL, and video and
                // translation hold booleans as INTEGER 1 or 0, as FavDaoImpl writes them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Fav` (`href` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `video` INTEGER NOT NULL, `translation` INTEGER NOT NULL, PRIMARY KEY(`href`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash so that a later open can detect a file written
                // under a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e72d29f724be405fd6b3c61b54ca1e79')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration: Fav is dropped first, then each registered
                // callback is told, in list order.
                _db.execSQL("DROP TABLE IF EXISTS `Fav`");
                // mCallbacks can be null when none were registered, so every callback loop here is
                // guarded the same way.
                if (MyDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MyDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (MyDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MyDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Order matters: the handle is stored first, the invalidation tracker is
                // initialized on it next, and only then do callbacks get onOpen.
                MyDatabase_Impl.this.mDatabase = _db;
                MyDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MyDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MyDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected layout: each Column carries name, type, NOT NULL flag and primary-key
                // position, so href is NOT NULL at key position 1, while the other four columns
                // are not part of the key.
                HashMap<String, TableInfo.Column> _columnsFav = new HashMap<>(5);
                _columnsFav.put("href", new TableInfo.Column("href", "TEXT", true, 1, null, 1));
                _columnsFav.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsFav.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
                _columnsFav.put("video", new TableInfo.Column("video", "INTEGER", true, 0, null, 1));
                _columnsFav.put("translation", new TableInfo.Column("translation", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFav = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFav = new HashSet<>(0);
                TableInfo _infoFav = new TableInfo("Fav", _columnsFav, _foreignKeysFav, _indicesFav);
                // Reads the real table from the file; any difference in columns, foreign keys or
                // indices fails validation, and the message holds both the expected and the found
                // description.
                TableInfo _existingFav = TableInfo.read(_db, "Fav");
                if (!_infoFav.equals(_existingFav)) {
                    return new RoomOpenHelper.ValidationResult(false, "Fav(lorlarex.tekstowo.tekstomobil.database.fav.Fav).\n Expected:\n" + _infoFav + "\n Found:\n" + _existingFav);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e72d29f724be405fd6b3c61b54ca1e79", "f6b9a725ac69573a063bd58e8a1faf93");
        // The configuration carries the database file name and uses the RoomOpenHelper as its
        // callback, so the factory's helper drives the create, open and validate steps above.
        SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _builder.name(config.name);
        _builder.callback(openHelper);
        return config.sqliteOpenHelperFactory.create(_builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only the Fav table is observed for changes; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Fav");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Fav`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even if the delete throws: a full WAL checkpoint flushes the changes
            // into the main file, and VACUUM runs only when no outer transaction is still open,
            // because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FavDao favDao() {
        FavDao favDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the
        // synchronized re-check ensures racing threads still create only one FavDaoImpl.
        if (this._favDao != null) {
            return this._favDao;
        }
        synchronized (this) {
            if (this._favDao == null) {
                this._favDao = new FavDaoImpl(this);
            }
            favDao = this._favDao;
        }
        return favDao;
    }
}
