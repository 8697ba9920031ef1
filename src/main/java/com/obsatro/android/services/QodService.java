/*
 * Static helpers around QodApi: fetching the Qod for a language and date, its history and an
 * answer, and marking one as seen. A local flag records whether the Qod info has been read. The
 * flag lives in the userInfo preferences that UserAccountStore owns and clears.
 */
package com.obsatro.android.services;

import android.content.SharedPreferences;

import com.obsatro.android.api.QodApi;
import com.obsatro.android.model.CountDTO.CounterType;
import com.obsatro.android.model.QodInfo;

import java.util.Date;
import java.util.List;

public class QodService extends CacheHelper {

    private static QodService instance = new QodService();

    private QodService() {
    }

    public static QodInfo getQod(String lang, Date today) {
        return QodApi.getInstance().getQod(lang, today);
    }

    public static List<QodInfo> getQodList() {
        return QodApi.getInstance().getHistory();
    }

    public static QodInfo getQodAnswer(long answerId, String lang, String check, Date date) {
        return QodApi.getInstance().getQodAnswer(answerId, lang, check, date);
    }

    public static void markQodSeen(long questionId) {
        // The local QOD counter is reset before the server is told, so it stays reset if that call
        // fails.
        CounterService.getInstance().resetCounter(CounterType.QOD);
        QodApi.getInstance().markQodRead(questionId);
    }

    /**
     * commit writes synchronously, so the value is stored when this returns.
     */
    public static void setQodInfoRead(boolean seen) {
        SharedPreferences.Editor editor = UserAccountStore.getInstance().getPrefs().edit();
        editor.putBoolean("female_qod_info_read", seen);
        editor.commit();
    }

    public static boolean isQodInfoRead() {
        // A missing flag reads as true. UserAccountStore.cacheAccount and clearPrefs wipe the
        // whole file, after which this returns true until the flag is set again.
        return UserAccountStore.getInstance().getPrefs().getBoolean("female_qod_info_read", true);
    }
}
