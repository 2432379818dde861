package app.sco.dao;

import androidx.room.Dao;

/**
 * Declares no methods, so a SessionDao reference exposes no queries.
 */
@Dao
public interface SessionDao {
}
