/*
 * Finds each installed application's cache size through PackageManager's getPackageSizeInfo,
 * looked up by reflection, and reports every non-whitelisted app with a positive cache as a
 * FileNode through the owning task's reportProgress. Each size query answers on an observer
 * callback. The callbacks build nodes one at a time under the scanner's lock, and each counts down
 * a latch sized to the package count, which the scanning thread awaits. Cancellation is checked
 * before each query and inside each callback.
 */
package com.talberio.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.talberio.data.FileNode;
import com.talberio.data.WhiteListManager;
import com.talberio.task.base.BaseAsyncTask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 获取应用的缓存大小
 */
public class CacheSizeScanner {
    private PackageManager packageManager;
    private Context context;
    private BaseAsyncTask task;

    public CacheSizeScanner(Context context, BaseAsyncTask task) {
        this.task = task;
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    public void scanCacheSizes() {
        try {
            // If the runtime PackageManager class has no such public method, getMethod throws and
            // the outer catch ends the scan with nothing reported.
            Method sizeMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            final List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            // One count per installed application, and each answering callback counts down once,
            // so the await below returns only when the count reaches zero.
            final CountDownLatch latch = new CountDownLatch(packages.size());

            for (ApplicationInfo packageInfo : packages) {
                if (task.isCancelled()) {
                    break;
                }

                sizeMethod.invoke(packageManager, packageInfo.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                        // Callbacks may arrive on binder threads, so locking on the scanner keeps
                        // node construction and reportProgress calls from overlapping.
                        synchronized (CacheSizeScanner.this) {
                            if (task.isCancelled()) {
                                return;
                            }

                            // A failed query, a cacheSize of 0 or a whitelisted package produces
                            // no node but still reaches the countdown below.
                            if (succeeded && pStats.cacheSize > 0 && !WhiteListManager.isWhite(pStats.packageName)) {
                                try {
                                    FileNode cacheNode = new FileNode();
                                    // The label and flags come from a fresh lookup by package
                                    // name, and any exception from it drops this package silently.
                                    ApplicationInfo packageInfo = packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA);

                                    String appName = packageManager.getApplicationLabel(packageInfo).toString();
                                    cacheNode.setName(appName);
                                    cacheNode.setLabel(pStats.packageName);
                                    cacheNode.setPath(cacheNode.getPath() + ":" + pStats.packageName);
                                    cacheNode.setSize(pStats.cacheSize);
                                    cacheNode.setExpandState(1);
                                    cacheNode.setCategory(1);
                                    cacheNode.setDepth(1);
                                    cacheNode.setIndex(1);
                                    // The FLAG_SYSTEM bit of the flags bitmask chooses between the
                                    // two flag values.
                                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                        cacheNode.setFlag(2150);
                                    } else {
                                        cacheNode.setFlag(2140);
                                    }
                                    task.reportProgress(1, 11, cacheNode);

                                } catch (Exception ignore) {

                                }
                            }
                        }

                        synchronized (latch) {
                            latch.countDown();
                        }
                    }
                });
            }
            // This blocks the calling thread. An InterruptedException falls to the outer catch and
            // ends the scan.
            latch.await();

        } catch (Exception ignore) {

        }
    }
}
