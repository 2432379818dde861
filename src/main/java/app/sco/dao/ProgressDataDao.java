package app.sco.dao;

import androidx.room.Dao;

/**
 * Declares no methods, so its queries are reachable only through ProgressDataDaoImpl.
 */
@Dao
public interface ProgressDataDao {
}
