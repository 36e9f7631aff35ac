/*
 * Singleton front for the Room database that turns each request into one DAO call on the caller's
 * thread: JSON cache lookups and inserts, live favourites stored as id rows, and play history.
 * History reads and deletes are always scoped to the type returned by UrlUtils.getHisType, so rows
 * of other types are neither returned nor removed.
 */
package com.sysazo.tv.database;

import app.util.UrlUtils;

import com.sysazo.tv.database.database.AppDatabase;
import com.sysazo.tv.database.entity.JsonCache;
import com.sysazo.tv.database.entity.LiveFav;
import com.sysazo.tv.database.entity.PlayHisEntity;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private DbManager() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that single construction thread-safe.
     */
    public static class Holder {
        private static final DbManager instance = new DbManager();

        private Holder() {
        }
    }

    public static DbManager getInstance() {
        return Holder.instance;
    }

    public JsonCache getCache(String cacheId) {
        return AppDatabase.getDatabase().getCacheDao().getCache(cacheId);
    }

    public void insertCache(JsonCache cache) {
        AppDatabase.getDatabase().getCacheDao().insert(cache);
    }

    public void insertLiveFav(String liveId) {
        AppDatabase.getDatabase().getLiveFavDao().insert(new LiveFav(liveId));
    }

    public boolean isLiveFav(String liveId) {
        // True when a row with this id exists; a null id gives false because SQL never matches
        // NULL with equals.
        return (getLiveFav(liveId) != null);
    }

    public void deleteLiveFav(String liveId) {
        AppDatabase.getDatabase().getLiveFavDao().deleteLiveFav(liveId);
    }

    public LiveFav getLiveFav(String liveId) {
        return AppDatabase.getDatabase().getLiveFavDao().getLiveFav(liveId);
    }

    /**
     * Ids come back newest first, following the DAO's add_time DESC order; with no favourites the
     * list is empty.
     */
    public List<String> getAllLiveFav() {
        List<LiveFav> allFav = AppDatabase.getDatabase().getLiveFavDao().getAllFav();
        List<String> liveIdList = new ArrayList<>();
        for (LiveFav liveFav : allFav) {
            liveIdList.add(liveFav.getLiveId());
        }
        return liveIdList;
    }

    public void addPlayHis(String productId, long progress, long totalDuration, int episodes, String providerId, String source, String epTitle,
                           String poster, String title, int type) {
        PlayHisEntity playHisEntity = new PlayHisEntity(productId, progress, totalDuration, episodes, providerId, source, epTitle, poster, title, type);
        // The insert replaces on conflict, so a row clashing on the table's key is overwritten
        // rather than duplicated.
        AppDatabase.getDatabase().getPlayHisDao().insert(playHisEntity);
    }

    public PlayHisEntity getHisByAssetId(String assetId) {
        return AppDatabase.getDatabase().getPlayHisDao().getHisByAssetId(assetId, UrlUtils.getHisType());
    }

    public void deletePlayHis(List<String> assetList) {
        // One DAO delete per id; a null list throws NullPointerException and an empty one deletes
        // nothing.
        for (String assetId : assetList) {
            AppDatabase.getDatabase().getPlayHisDao().deletePlayHis(assetId, UrlUtils.getHisType());
        }

    }

    public List<PlayHisEntity> getAllHis() {
        return AppDatabase.getDatabase().getPlayHisDao().getAllHis(UrlUtils.getHisType());
    }

}
