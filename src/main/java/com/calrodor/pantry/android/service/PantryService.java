/*
 * Runs as a started and bound service that keeps search words and favorites in step with the job
 * server. onCreate settles the device id first. Every network job is queued on one single-thread
 * executor, so the full synchronize queued by each start command and the per-action submissions
 * from bound pages run one after another in submission order. Pages reach the instance through
 * ServiceBinder and call handleSearchWord, saveFavorites, deleteFavorite and removeKeyWord, each
 * of which returns at once.
 */
package com.calrodor.pantry.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.calrodor.pantry.android.dao.CardDao;
import com.calrodor.pantry.android.dao.JobRepository;
import com.calrodor.pantry.android.model.Store;
import com.calrodor.pantry.android.util.AppUtils;
import com.calrodor.pantry.android.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与职位服务器同步搜索词和收藏：启动时上传未同步及待删除的数据，再取回服务器保存的搜索词和收藏。
 * 网络请求都在一个后台线程中依次执行（AppUtils只保存最后一次请求的结果）。
 */
public class PantryService extends Service {

    /** 设备标识，"0"表示未知 */
    public static String deviceId = "0";

    /** 每次取回的条数 */
    private static final int SYNC_ROWS = 100;

    private final ServiceBinder binder = new ServiceBinder(this);

    /**
     * Because it is single-threaded, tasks run in submission order: a keyword submitted before a
     * sync is uploaded before that sync runs.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        Store card = CardDao.readCard(this);
        // deviceId is static and shared by all tasks. It stays "0" until a stored id is read or a
        // new one is saved.
        deviceId = card.getDeviceId();
        // 还没有设备标识时生成一个并存入微名片
        if ("0".equals(deviceId)) {
            DeviceInfo info = new DeviceInfo(this);
            card = new Store();
            // The new id is built by uuidOf from the device id, Android id and MAC address joined
            // into one string.
            card.setDeviceId(DeviceInfo.uuidOf(info.getDeviceId() + info.getAndroidId() + info.getMacAddress()));
            // deviceId is replaced only when the update reports at least one row written;
            // otherwise it stays "0" for this run.
            if (CardDao.updateCard(this, card) > 0)
                deviceId = card.getDeviceId();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command queues another full synchronize, so repeated starts repeat the sync
        // and are not merged.
        worker.execute(new Runnable() {
            public void run() {
                synchronize();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // shutdown lets tasks already queued finish, but any later execute call throws
        // RejectedExecutionException.
        worker.shutdown();
        super.onDestroy();
    }

    /** 上传未同步的搜索词、收藏和删除记录，再取回服务器上的搜索词和收藏 */
    private void synchronize() {
        // Uploads come before fetches, so local additions and deletions reach the server before
        // its lists are read back. Each fetch asks for page 1 with up to SYNC_ROWS (100) rows.
        JobRepository.uploadUnsyncedKeywords(this, AppUtils.getConfig("SaveKeyWords"), deviceId);
        JobRepository.uploadDeletedKeywords(this, AppUtils.getConfig("DeleteKeyWords"), deviceId);
        JobRepository.uploadUnsyncedFavorites(this, AppUtils.getConfig("SaveFavorites"), deviceId);
        JobRepository.uploadDeletedFavorites(this, AppUtils.getConfig("DeleteFavorites"), deviceId);
        JobRepository.fetchMySearches(this, AppUtils.getConfig("MySearches"), 1, SYNC_ROWS, deviceId);
        JobRepository.fetchFavoriteJobs(this, AppUtils.getConfig("MyFavorites"), 1, SYNC_ROWS, deviceId);
    }

    /** 把搜索词提交到服务器 */
    public void handleSearchWord(final String keyword) {
        worker.execute(new Runnable() {
            public void run() {
                try {
                    // A JSONException is logged and the task ends, and the worker goes on with
                    // later tasks.
                    JobRepository.submitKeyword(PantryService.this, AppUtils.getConfig("SaveKeyWords"), deviceId, keyword);
                } catch (JSONException e) {
                    Log.e("PantryService", "提交搜索词失败", e);
                }
            }
        });
    }

    /** 把收藏及备注提交到服务器 */
    public void saveFavorites(final String jobId, final String remark) {
        worker.execute(new Runnable() {
            public void run() {
                try {
                    JobRepository.submitFavorite(PantryService.this, AppUtils.getConfig("SaveFavorites"), deviceId, jobId, remark);
                } catch (JSONException e) {
                    Log.e("PantryService", "提交收藏失败", e);
                }
            }
        });
    }

    /** 在服务器上删除收藏（本地记录由页面删除） */
    public void deleteFavorite(final String jobId) {
        worker.execute(new Runnable() {
            public void run() {
                List favoriteIds = new ArrayList();
                try {
                    // The list holds a single {"favoriteId": jobId} object.
                    favoriteIds.add(new JSONObject().put("favoriteId", jobId));
                } catch (JSONException e) {
                    Log.e("PantryService", "删除收藏失败", e);
                }
                JobRepository.deleteFavorites(AppUtils.getConfig("DeleteFavorites"), deviceId, favoriteIds);
            }
        });
    }

    /**
     * 在服务器上删除搜索词。页面在调用之后才把该词标为删除（status 1），
     * 所以等主线程做完当前的事再上传标为删除的搜索词。
     */
    public void removeKeyWord(String keyword) {
        // Posting to the main looper delays queuing until the page's current main-thread work,
        // which marks the word deleted, has finished. The queued task then uploads every word
        // marked deleted at that point.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                worker.execute(new Runnable() {
                    public void run() {
                        JobRepository.uploadDeletedKeywords(PantryService.this, AppUtils.getConfig("DeleteKeyWords"), deviceId);
                    }
                });
            }
        });
    }
}
