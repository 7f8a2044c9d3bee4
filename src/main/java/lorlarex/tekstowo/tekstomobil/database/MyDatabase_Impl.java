package lorlarex.tekstowo.tekstomobil.database;

import androidx.room.g_2;
import androidx.room.j;
import androidx.room.l;
import androidx.room.s.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;
import lorlarex.tekstowo.tekstomobil.database.dao.FavDaoImpl;

/**
 * Concrete database for MyDatabase. The only table it declares is Fav.
 */
public final class MyDatabase_Impl extends MyDatabase {

    /**
     * volatile, so a DAO published by one thread is seen fully built by threads that take the
     * unlocked fast path in favDao().
     */
    private volatile FavDao _favDao;

    @Override
    protected b.o.a.c_2 f(androidx.room.a_2 config) {
        l openHelper = new l(config, new l.a_2(1) {

            @Override
            public void a(b.o.a.b_2 _db) {
                // href is the primary key and NOT NULL. video and translation are stored as
                // INTEGER 0/1 and may not be NULL.
                _db.q("CREATE TABLE IF NOT EXISTS `Fav` (`href` TEXT NOT NULL, `title` TEXT, `artist` TEXT, `video` INTEGER NOT NULL, `translation` INTEGER NOT NULL, PRIMARY KEY(`href`))");
                _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here is the same literal passed as the first hash when the
                // helper is built below. Keep the two in step.
                _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e72d29f724be405fd6b3c61b54ca1e79')");
            }

            @Override
            public void b(b.o.a.b_2 _db) {
                _db.q("DROP TABLE IF EXISTS `Fav`");
                if (MyDatabase_Impl.this.g != null) {
                    int _size = MyDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) MyDatabase_Impl.this.g.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(b.o.a.b_2 _db) {
                if (MyDatabase_Impl.this.g != null) {
                    int _size = MyDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) MyDatabase_Impl.this.g.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(b.o.a.b_2 _db) {
                MyDatabase_Impl.this.a = _db;
                MyDatabase_Impl.this.m(_db);
                if (MyDatabase_Impl.this.g != null) {
                    int _size = MyDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) MyDatabase_Impl.this.g.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(b.o.a.b_2 _db) {
            }

            @Override
            public void f(b.o.a.b_2 _db) {
                androidx.room.s.c_2.a(_db);
            }

            @Override
            protected l.b_2 g(b.o.a.b_2 _db) {
                // Expected shape of Fav, listed column for column to match the CREATE TABLE above.
                // Any difference from the table read back below fails the check.
                HashMap<String, f_2.a_2> _columnsFav = new HashMap<>(5);
                _columnsFav.put("href", new f_2.a_2("href", "TEXT", true, 1, null, 1));
                _columnsFav.put("title", new f_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsFav.put("artist", new f_2.a_2("artist", "TEXT", false, 0, null, 1));
                _columnsFav.put("video", new f_2.a_2("video", "INTEGER", true, 0, null, 1));
                _columnsFav.put("translation", new f_2.a_2("translation", "INTEGER", true, 0, null, 1));
                HashSet<f_2.b_2> _foreignKeysFav = new HashSet<>(0);
                HashSet<f_2.d_2> _indicesFav = new HashSet<>(0);
                f_2 _infoFav = new f_2("Fav", _columnsFav, _foreignKeysFav, _indicesFav);
                f_2 _existingFav = f_2.a(_db, "Fav");
                // On a mismatch, the message prints the expected and found descriptions side by
                // side, so the differing column can be spotted.
                if (!_infoFav.equals(_existingFav)) {
                    return new l.b_2(false, "Fav(lorlarex.tekstowo.tekstomobil.database.fav.Fav).\n Expected:\n" + _infoFav + "\n Found:\n" + _existingFav);
                }
                return new l.b_2(true, null);
            }
        }, "e72d29f724be405fd6b3c61b54ca1e79", "f6b9a725ac69573a063bd58e8a1faf93");
        b.o.a.c_2.b_2.a_2 _builder = b.o.a.c_2.b_2.a(config.b);
        _builder.c(config.c);
        _builder.b(openHelper);
        return config.a.a(_builder.a());
    }

    @Override
    protected g_2 e() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Fav is the only table registered. There are no shadow tables or views.
        return new g_2(this, _shadowTablesMap, _viewTables, "Fav");
    }

    @Override
    public FavDao favDao() {
        FavDao favDao;
        // Double-checked locking. The unlocked read skips the lock once the DAO exists. The second
        // check under the lock makes sure only one FavDaoImpl is created when first calls race.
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
