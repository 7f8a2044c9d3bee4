/*
 * Abstract Room database whose one accessor hands out the FavDao for the Fav table.
 */
package lorlarex.tekstowo.tekstomobil.database;

import androidx.room.RoomDatabase;

import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;

public abstract class MyDatabase extends RoomDatabase {

    public abstract FavDao favDao();

}
