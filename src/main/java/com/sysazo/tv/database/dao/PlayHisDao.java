package com.sysazo.tv.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sysazo.tv.database.entity.PlayHisEntity;

import java.util.List;

/**
 * Room DAO for tb_play_his: each query and the delete match on his_type as well as asset_id, so
 * rows of other types are never touched, and getAllHis returns one type's rows newest first by
 * add_time.
 */
@Dao
public interface PlayHisDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PlayHisEntity playHis);

    @Query("Delete from tb_play_his where asset_id = :assetId and his_type = :hisType")
    void deletePlayHis(String assetId, int hisType);

    @Query("SELECT * FROM tb_play_his where asset_id = :assetId and his_type = :hisType")
    PlayHisEntity getHisByAssetId(String assetId, int hisType);

    @Query("SELECT * FROM tb_play_his where his_type =:hisType order by add_time DESC")
    List<PlayHisEntity> getAllHis(int hisType);
}
