/*
 * Operations on Fav rows: find or delete by href, list all, insert.
 */
package lorlarex.tekstowo.tekstomobil.database.dao;

import java.util.List;

public interface FavDao {
    FavEntity findByHref(String href);

    List<FavEntity> getAll();

    void deleteByHref(String href);

    long insert(FavEntity fav);
}
