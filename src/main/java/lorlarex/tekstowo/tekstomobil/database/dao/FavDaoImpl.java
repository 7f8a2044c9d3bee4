/*
 * Implements FavDao with hand-written SQL over the Room database passed to its constructor. The
 * constructor prepares a reusable INSERT OR REPLACE adapter and a shared DELETE statement. Reads
 * use one-off pooled RoomSQLiteQuery objects and map each cursor row to a FavEntity, turning the
 * INTEGER columns into booleans. Statements are acquired before use and closed or released in a
 * finally block, so pooled objects are returned even when the SQL throws.
 */
package lorlarex.tekstowo.tekstomobil.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL for the Fav table. Each write runs between __db.beginTransaction() and __db.endTransaction(),
 * and __db.setTransactionSuccessful() is reached only when the statement returns without throwing.
 */
public final class FavDaoImpl implements FavDao {
    private final RoomDatabase __db;
    /**
     * Reused for every insert; binds a FavEntity into the five placeholders in table column order.
     */
    private final EntityInsertionAdapter<FavEntity> __insertionAdapterOfFavEntity;
    /**
     * A single DELETE statement reused across calls; each acquire must be paired with a release so
     * the next call can use it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByHref;

    public FavDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfFavEntity = new EntityInsertionAdapter<FavEntity>(database) {

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an href that already exists replace the old row
                // instead of failing, so insert also works as an update.
                return "INSERT OR REPLACE INTO `Fav` (`href`,`title`,`artist`,`video`,`translation`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavEntity value) {
                // Placeholders are 1-based, and null strings go through bindNull because Android's
                // bindString rejects null.
                if (value.getHref() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHref());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getArtist() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getArtist());
                }
                // Booleans are written as 1 or 0; the reads below treat any non-zero value as
                // true.
                stmt.bindLong(4, value.isVideo() ? 1 : 0);
                stmt.bindLong(5, value.isTranslation() ? 1 : 0);
            }
        };
        // Deletion and update adapters are built but never kept
        new EntityDeletionOrUpdateAdapter<FavEntity>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `Fav` WHERE `href` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavEntity value) {
                if (value.getHref() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHref());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<FavEntity>(database) {

            @Override
            public String createQuery() {
                // The href is bound twice: position 1 sets the new value, position 6 selects the
                // row by its current value.
                return "UPDATE OR ABORT `Fav` SET `href` = ?,`title` = ?,`artist` = ?,`video` = ?,`translation` = ? WHERE `href` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavEntity value) {
                if (value.getHref() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHref());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getArtist() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getArtist());
                }
                stmt.bindLong(4, value.isVideo() ? 1 : 0);
                stmt.bindLong(5, value.isTranslation() ? 1 : 0);
                if (value.getHref() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getHref());
                }
            }
        };
        this.__preparedStmtOfDeleteByHref = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Matches with LIKE rather than =, so % and _ in the argument act as wildcards and
                // ASCII letters match regardless of case.
                return "DELETE FROM fav WHERE href LIKE ?";
            }
        };
    }

    @Override
    public List<FavEntity> getAll() {
        // Takes no arguments; the query object comes from Room's pool and is released in finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fav", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indices are looked up once by column name, so the mapping does not depend on the
            // column order of SELECT *; a missing column throws.
            int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
            // Sized to the row count; an empty table gives an empty list, never null.
            List<FavEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FavEntity _item = new FavEntity();
                _item.setHref(_cursor.getString(_cursorIndexOfHref));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                // Reset for every row: it stays true unless the stored value is 0, so 0 gives
                // false while 1, or any other non-zero value such as 2, gives true.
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
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FavEntity findByHref(String href) {
        FavEntity _result;
        // Declared once because at most one row is mapped; it turns false only when the stored
        // translation is 0.
        boolean translation = true;
        // One LIKE argument; if several rows match, only the first is turned into an entity.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fav WHERE href LIKE ?", 1);
        // A null href binds SQL NULL, and href LIKE NULL is never true, so no row matches and the
        // method returns null.
        if (href == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, href);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
            // moveToFirst reads only the first matching row; any further matches are ignored.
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
                // No matching row gives null rather than an exception, so callers must check for
                // it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(FavEntity fav) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the rowid reported by SQLite for the written row, not the href.
            long _result = this.__insertionAdapterOfFavEntity.insertAndReturnId(fav);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByHref(String href) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken and bound before the transaction starts; the release in finally
        // returns it for the next call even if execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByHref.acquire();
        if (href == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, href);
        }
        this.__db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting an href that is not stored is
            // not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByHref.release(_stmt);
        }
    }
}
