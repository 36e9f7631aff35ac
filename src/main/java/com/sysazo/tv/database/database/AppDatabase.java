/*
 * Declares the app's Room database over three entity tables at schema version 1. It exposes one
 * process-wide instance through getDatabase and an abstract accessor for each DAO.
 */
package com.sysazo.tv.database.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sysazo.tv.app.App;
import com.sysazo.tv.database.dao.CacheDao;
import com.sysazo.tv.database.dao.LiveFavDao;
import com.sysazo.tv.database.dao.PlayHisDao;
import com.sysazo.tv.database.entity.JsonCache;
import com.sysazo.tv.database.entity.LiveFav;
import com.sysazo.tv.database.entity.PlayHisEntity;

//数据库
@Database(entities = {JsonCache.class, LiveFav.class, PlayHisEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // The database is built when getDatabase first touches this holder, and class initialization
    // runs the build only once, even across threads. App.getInstance() must be ready by then.
    public static class Holder {
        private final static AppDatabase instance = Room.databaseBuilder(App.getInstance(), AppDatabase.class, "hot")
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();//不允许迁移数据库，重新构建

        private Holder() {}
    }

    public static AppDatabase getDatabase() {
        return Holder.instance;
    }

    public abstract CacheDao getCacheDao();

    public abstract LiveFavDao getLiveFavDao();

    public abstract PlayHisDao getPlayHisDao();
}
