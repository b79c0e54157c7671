/* Stand-in for Play Games' Games: an achievements client that keeps what was unlocked and the steps made. */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Games {
    private static final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> steps = new ConcurrentHashMap<>();

    public static class AchievementsClient {
        public void unlock(String id) {
            unlocked.add(id);
        }

        public void increment(String id, int count) {
            steps.merge(id, count, Integer::sum);
        }
    }

    /**
     * The account is ignored here; Play Games binds the client to it.
     */
    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

}
