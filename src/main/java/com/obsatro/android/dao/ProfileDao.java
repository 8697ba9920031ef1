package com.obsatro.android.dao;

import com.activeandroid.query.Delete;
import com.obsatro.android.model.profile.ProfileSelection;

/**
 * Keeps the last loaded profile selection as the single ProfileSelectionStorage row.
 */
public class ProfileDao {

    private static ProfileDao instance = new ProfileDao();

    // Double-checked singleton.
    public static ProfileDao getInstance() {
        ProfileDao result = instance;
        if (result == null) {
            synchronized (ProfileDao.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ProfileDao();
                }
            }
        }
        return result;
    }

    /**
     * A null selection is ignored. Otherwise the stored row is replaced in one transaction.
     */
    public void store(final ProfileSelection selection) {
        if (selection != null) {
            PersistentModel.exec(new TransactionTask() {
                @Override
                public void run() {
                    new Delete().from(ProfileSelectionStorage.class).execute();
                    ProfileSelectionStorage storage = new ProfileSelectionStorage();
                    storage.setProfileSelection(selection);
                    storage.save();
                }
            });
        }
    }
}
