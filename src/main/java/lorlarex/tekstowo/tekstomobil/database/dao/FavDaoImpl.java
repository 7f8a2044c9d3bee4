package lorlarex.tekstowo.tekstomobil.database.dao;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;
import androidx.room.p;

import b.o.a.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL for the Fav table. Each write runs between __db.c() and __db.g(), and __db.r() is reached
 * only when the statement returns without throwing.
 */
public final class FavDaoImpl implements FavDao {
    private final j __db;
    private final androidx.room.c_2<FavEntity> __insertionAdapterOfFavEntity;
    private final p __preparedStmtOfDeleteByHref;

    public FavDaoImpl(j database) {
        this.__db = database;
        this.__insertionAdapterOfFavEntity = new androidx.room.c_2<FavEntity>(database) {

            @Override
            public String d() {
                // OR REPLACE: inserting an href that already exists overwrites that row instead of
                // failing. A null href still fails, because the column is NOT NULL with no
                // default.
                return "INSERT OR REPLACE INTO `Fav` (`href`,`title`,`artist`,`video`,`translation`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void g(f_2 stmt, FavEntity value) {
                // Null strings bind as SQL NULL. Indexes 1-5 follow the column list in the INSERT
                // text, so keep the two in the same order.
                if (value.getHref() == null) {
                    stmt.x0(1);
                } else {
                    stmt.r(1, value.getHref());
                }
                if (value.getTitle() == null) {
                    stmt.x0(2);
                } else {
                    stmt.r(2, value.getTitle());
                }
                if (value.getArtist() == null) {
                    stmt.x0(3);
                } else {
                    stmt.r(3, value.getArtist());
                }
                // Booleans are written as 1 or 0. Reads treat any non-zero value as true.
                stmt.R(4, (long) (value.isVideo() ? 1 : 0));
                stmt.R(5, (long) (value.isTranslation() ? 1 : 0));
            }
        };
        // Deletion and update adapters are built but never kept
        new androidx.room.b_2<FavEntity>(database) {

            @Override
            public String d() {
                return "DELETE FROM `Fav` WHERE `href` = ?";
            }
        };
        new androidx.room.b_2<FavEntity>(database) {

            @Override
            public String d() {
                return "UPDATE OR ABORT `Fav` SET `href` = ?,`title` = ?,`artist` = ?,`video` = ?,`translation` = ? WHERE `href` = ?";
            }
        };
        this.__preparedStmtOfDeleteByHref = new p(database) {

            @Override
            public String d() {
                // LIKE, not =: % and _ in href act as wildcards and ASCII case is ignored, so one
                // call can remove several rows.
                return "DELETE FROM fav WHERE href LIKE ?";
            }
        };
    }

    @Override
    public List<FavEntity> getAll() {
        // Column order in SELECT * does not matter, because indexes are looked up by name below.
        m _statement = m.c("SELECT * FROM fav", 0);
        this.__db.b();
        Cursor _cursor = androidx.room.s.c_2.c(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfHref = androidx.room.s.b_2.b(_cursor, "href");
            int _cursorIndexOfTitle = androidx.room.s.b_2.b(_cursor, "title");
            int _cursorIndexOfArtist = androidx.room.s.b_2.b(_cursor, "artist");
            int _cursorIndexOfVideo = androidx.room.s.b_2.b(_cursor, "video");
            int _cursorIndexOfTranslation = androidx.room.s.b_2.b(_cursor, "translation");
            // Sized to the row count. An empty table gives an empty list, never null.
            List<FavEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FavEntity _item = new FavEntity();
                _item.setHref(_cursor.getString(_cursorIndexOfHref));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                // Reset for every row, so a false from an earlier row cannot carry over.
                boolean translation = true;
                _item.setVideo(_cursor.getInt(_cursorIndexOfVideo) != 0);
                if (_cursor.getInt(_cursorIndexOfTranslation) == 0) {
                    translation = false;
                }
                _item.setTranslation(translation);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when reading throws, so the cursor and the statement are always released.
            _cursor.close();
            _statement.j();
        }
    }

    @Override
    public FavEntity findByHref(String href) {
        FavEntity _result;
        boolean translation = true;
        // Same LIKE matching as deleteByHref. If several rows match, only the first one the cursor
        // returns is used.
        m _statement = m.c("SELECT * FROM fav WHERE href LIKE ?", 1);
        if (href == null) {
            _statement.x0(1);
        } else {
            _statement.r(1, href);
        }
        this.__db.b();
        Cursor _cursor = androidx.room.s.c_2.c(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfHref = androidx.room.s.b_2.b(_cursor, "href");
            int _cursorIndexOfTitle = androidx.room.s.b_2.b(_cursor, "title");
            int _cursorIndexOfArtist = androidx.room.s.b_2.b(_cursor, "artist");
            int _cursorIndexOfVideo = androidx.room.s.b_2.b(_cursor, "video");
            int _cursorIndexOfTranslation = androidx.room.s.b_2.b(_cursor, "translation");
            if (_cursor.moveToFirst()) {
                FavEntity _item = new FavEntity();
                _item.setHref(_cursor.getString(_cursorIndexOfHref));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _item.setVideo(_cursor.getInt(_cursorIndexOfVideo) != 0);
                if (_cursor.getInt(_cursorIndexOfTranslation) == 0) {
                    translation = false;
                }
                _item.setTranslation(translation);
                _result = _item;
            } else {
                // No match gives null, not an empty entity.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.j();
        }
    }

    @Override
    public long insert(FavEntity fav) {
        this.__db.b();
        this.__db.c();
        try {
            long _result = this.__insertionAdapterOfFavEntity.i(fav);
            this.__db.r();
            return _result;
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void deleteByHref(String href) {
        this.__db.b();
        // The prepared statement is taken once per call and handed back in the finally block,
        // whether the delete succeeds or fails.
        f_2 _stmt = this.__preparedStmtOfDeleteByHref.a();
        if (href == null) {
            _stmt.x0(1);
        } else {
            _stmt.r(1, href);
        }
        this.__db.c();
        try {
            _stmt.v();
            this.__db.r();
        } finally {
            this.__db.g();
            this.__preparedStmtOfDeleteByHref.f(_stmt);
        }
    }
}
