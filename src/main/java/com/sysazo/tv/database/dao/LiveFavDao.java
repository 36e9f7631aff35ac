package com.sysazo.tv.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sysazo.tv.database.entity.LiveFav;

import java.util.List;

/**
 * Room DAO for the tb_live_fav table, which holds a live id and its add_time: insert replaces an
 * existing row, delete and lookup match on live_id, and getAllFav lists rows newest first by
 * add_time.
 */
@Dao
public interface LiveFavDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(LiveFav liveFav);

    @Query("Delete from tb_live_fav where live_id = :liveId")
    void deleteLiveFav(String liveId);

    @Query("SELECT * FROM tb_live_fav where live_id = :liveId")
    LiveFav getLiveFav(String liveId);

    @Query("SELECT * FROM tb_live_fav order by add_time DESC")
    List<LiveFav> getAllFav();

}
