/*
 * Manages the signed-in user's own account and a few account settings. The account comes from
 * OwnAccountStore or, on a miss, from AccountApi. cacheAccount copies id, gender, photo URL and
 * nickname into the private userInfo preferences, which getUserId and getProfilePictureUrl read
 * and refill when empty. Update calls clear OwnAccountStore before reaching AccountApi, so the
 * next read refetches. enrichAccount fills transient region and sex-preference fields on any
 * account from GeoRepository and ProfileDataManager.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatro.android.App;
import com.obsatro.android.api.AccountApi;
import com.obsatro.android.dao.OwnAccountStore;
import com.obsatro.android.model.AbstractAccount;
import com.obsatro.android.model.ConfirmEmailStatus;
import com.obsatro.android.model.Gender;
import com.obsatro.android.model.OwnAccount;
import com.obsatro.android.model.PartnerAccount;
import com.obsatro.android.model.PasswordReset;
import com.obsatro.android.model.Region;
import com.obsatro.android.model.Subregion;
import com.obsatro.android.model.UpdateResult;
import com.obsatro.android.model.profile.SexPreferenceAttribute;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserAccountStore extends CacheHelper {

    /**
     * Built when the class loads, so getInstance returns this object.
     */
    private static UserAccountStore instance = new UserAccountStore();

    public static UserAccountStore getInstance() {
        if (instance == null) {
            synchronized (UserAccountStore.class) {
                if (instance == null) instance = new UserAccountStore();
            }
        }
        return instance;
    }

    private UserAccountStore() {
    }

    /**
     * Returns the *own* account
     *
     * @return null if not logged in or no account is found
     */
    public OwnAccount getOwnAccount() {
        OwnAccount result;
        // A logged-out session gets null without touching the store or the API.
        if (!AuthService.getInstance().isLoggedIn()) {
            result = null;
        } else {
            // skipCache must be true here: cacheAccount calls this method, and a plain getUserId
            // would call cacheAccount again on a miss and loop.
            String userId = getUserId(true);
            if (userId == null) {
                // No stored id, as right after cacheAccount clears the preferences, means the
                // account is loaded from the API and saved locally.
                result = AccountApi.getInstance().getAccount();
                if (result != null) {
                    OwnAccountStore.getInstance().saveAccount(result);
                }
            } else {
                result = OwnAccountStore.getInstance().getAccount(userId);
                // A stored id with no saved account, for example after clearAccountCache, also
                // falls back to the API.
                if (result == null) {
                    result = AccountApi.getInstance().getAccount();
                    if (result != null) {
                        OwnAccountStore.getInstance().saveAccount(result);
                    }
                }
            }
        }
        return result;
    }

    public UpdateResult updateAccount(OwnAccount ownAccount) {
        // Cleared before the request, so the next getOwnAccount reloads from the API whether or
        // not the update succeeds.
        clearAccountCache();
        return AccountApi.getInstance().updateAccount(ownAccount);
    }

    public UpdateResult changeEmail(String email) {
        clearAccountCache();
        return AccountApi.getInstance().updateEmail(email);
    }

    public UpdateResult resetPassword(PasswordReset passwordReset) {
        clearAccountCache();
        return AccountApi.getInstance().resetPassword(passwordReset);
    }

    public ConfirmEmailStatus confirmEmail(String confirmToken) {
        return ConfirmEmailStatus.getFromCode(AccountApi.getInstance().confirmEmail(confirmToken).getCode());
    }

    public boolean syncAccount() {
        // Reports whether the API accepted switching e-mail notifications off.
        return AccountApi.getInstance().setEmailNotifications(false).isSuccess();
    }

    public void clearAccountCache() {
        // Only OwnAccountStore is cleared; the userInfo preferences keep their values.
        OwnAccountStore.getInstance().clearAll();
    }

    public void deleteAccount(String message) {
        AccountApi.getInstance().deleteAccount("OTHER_REASON");
    }

    public PartnerAccount getPartnerAccount(String userId) {
        return AccountApi.getInstance().getPartnerAccount(userId);
    }

    public PartnerAccount getPartnerAccount(String userId, boolean bigProfilePhotoRequested) {
        return AccountApi.getInstance().getPartnerAccount(userId, bigProfilePhotoRequested);
    }

    public void cacheAccount() {
        // clear existing prefs
        getPrefs().edit().clear().commit();

        OwnAccount ownAccount = getOwnAccount();
        // A logged-out user or a failed load leaves the file empty, so isUserDataRefreshed then
        // reads false.
        if (ownAccount != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("userInfo_id", ownAccount.getId());
            // The enum name is stored so that getGender can rebuild the value with Gender.valueOf.
            editor.putString("userInfo_gender", ownAccount.getProfile().getGender().name());
            editor.putString("userInfo_profilePictureUrl", ownAccount.getProfilePhotoUrl());
            editor.putString("user_nickname", ownAccount.getContactName());
            editor.putBoolean("coinsUserDataRefreshed", true);
            editor.commit();
        }
    }

    public void setNickname(String nickname) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("user_nickname", nickname);
        editor.commit();
    }

    public void reset() {
        // Drops the saved account and the preferences, then reloads both from the API when logged
        // in.
        clearAccountCache();
        cacheAccount();
    }

    public boolean isUserDataRefreshed() {
        // True only once cacheAccount has written an account since the file was last cleared.
        return getPrefs().getBoolean("coinsUserDataRefreshed", false);
    }

    public Gender getGender() {
        String genderString = getPref("userInfo_gender");
        // A missing value gives null; a stored name that matches no Gender constant makes valueOf
        // throw IllegalArgumentException.
        return genderString != null ? Gender.valueOf(genderString) : null;
    }


    public void setPasswordAvailable(boolean isPasswordAvailable) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("passwordAvailable", isPasswordAvailable);
        editor.commit();
    }

    public boolean isPasswordAvailable() {
        // Defaults to false when never set or after cacheAccount or clearPrefs has wiped the file.
        return getPrefs().getBoolean("passwordAvailable", false);
    }

    public String getNickname() {
        return getPref("user_nickname");
    }

    public String getProfilePictureUrl() {
        return getProfilePictureUrl(false);
    }

    public String getProfilePictureUrl(boolean skipCache) {
        String pictureUrl = getPref("userInfo_profilePictureUrl");
        // With skipCache false, a miss triggers one cacheAccount, which clears and rewrites the
        // whole file; the result can still be null when logged out.
        if (!skipCache && pictureUrl == null) {
            cacheAccount();
            pictureUrl = getPref("userInfo_profilePictureUrl");
        }
        return pictureUrl;
    }

    public String getUserId() {
        return getUserId(false);
    }

    public String getUserId(boolean skipCache) {
        String userId = getPref("userInfo_id");
        // Same refill rule as getProfilePictureUrl; getOwnAccount passes true to avoid recursing
        // through cacheAccount.
        if (!skipCache && userId == null) {
            cacheAccount();
            userId = getPref("userInfo_id");
        }
        return userId;
    }

    private String getPref(String name) {
        return getPrefs().getString(name, null);
    }

    /**
     * Preferences used to read/store some account specific settings
     */
    public SharedPreferences getPrefs() {
        // Looked up from the app context on each call; MODE_PRIVATE keeps the file to this app.
        return App.getAppContext().getSharedPreferences(
                "userInfo",
                Context.MODE_PRIVATE);
    }

    public void clearPrefs() {
        // Same wipe as the first step of cacheAccount, but nothing is written back afterwards.
        this.getPrefs().edit().clear().commit();
    }

    public void enrichAccount(AbstractAccount account) {
        // A null account or profile leaves everything unchanged.
        if (account != null && account.getProfile() != null) {
            if (account.getProfile().getSubRegion() != null) {
                // The home subregion is looked up, and if it is found its region too; an unknown
                // id sets neither.
                Subregion subRegion = GeoRepository.getInstance().getSubregion(account.getProfile().getSubRegion().longValue());
                if (subRegion != null) {
                    account.getProfile().setTransientSubregion(subRegion);
                    Region region = GeoRepository.getInstance().getRegion(subRegion.getRegionId());
                    if (region != null) {
                        account.getProfile().setTransientRegion(region);
                    }
                }
            }

            if (account.getProfile().getSearchSubRegions() != null && !account.getProfile().getSearchSubRegions().isEmpty()) {
                // A LinkedHashSet keeps first-seen order and drops duplicates. Example: search
                // subregions 10 and 11 in the same region give a single region. Unknown subregions
                // are skipped.
                Set<Region> regions = new LinkedHashSet<>();
                for (Integer searchSubRegion : account.getProfile().getSearchSubRegions()) {
                    Subregion subregion = GeoRepository.getInstance().getSubregion(searchSubRegion.longValue());
                    if (subregion != null) {
                        Region region = GeoRepository.getInstance().getRegion(subregion.getRegionId());
                        if (region != null) {
                            regions.add(region);
                        }
                    }
                }
                account.getProfile().setTransientSearchRegions(regions);
            }
            if (account.getProfile().getSearchSexPreferences() != null) {
                // If ProfileDataManager knows no preferences, the transient list is left unset.
                List<SexPreferenceAttribute> sexPrefs = ProfileDataManager.getInstance().getSexPreferences();
                if (sexPrefs != null && sexPrefs.size() > 0) {
                    List<SexPreferenceAttribute> transientSexPrefs = new ArrayList<>();
                    for (Integer searchPref : account.getProfile().getSearchSexPreferences()) {
                        for (SexPreferenceAttribute sexPref : sexPrefs) {
                            // Each search id picks at most its first matching preference, compared
                            // as a Long. Example: search ids 2 and 7 with known ids 1 to 3 give
                            // just preference 2.
                            if (sexPref.getId().equals(new Long(searchPref))) {
                                transientSexPrefs.add(sexPref);
                                break;
                            }
                        }
                    }
                    // Example: search id 7 alone matches nothing, so the list becomes every known
                    // preference.
                    if (transientSexPrefs.size() < 1) {
                        // default to all prefs
                        transientSexPrefs.addAll(sexPrefs);
                    }
                    account.getProfile().setTransientSearchSexPreferences(transientSexPrefs);
                }
            }
        }
    }
}
