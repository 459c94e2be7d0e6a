/*
 * init builds the single instance once, opening clean.db through greenDAO's DevOpenHelper and
 * keeping one session; instance stays null until init runs.
 */
package dao;

import android.content.Context;

import dao.gen.DaoMaster;
import dao.gen.DaoSession;

// Opens the app's greenDAO database once and hands out its session.
public class DaoManager {
    private static final String DB_NAME = "clean.db";

    public static DaoManager instance;

    private DaoSession session;

    private DaoManager(Context context) {
        // Using the application context keeps the lasting instance from holding on to an Activity.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DaoManager(context);
    }

    public DaoSession getSession() {
        return session;
    }
}
