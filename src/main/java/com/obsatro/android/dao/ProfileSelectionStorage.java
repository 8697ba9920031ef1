/*
 * Table row that holds one ProfileSelection as a JSON column, converted by
 * ProfileSelectionSerializer, along with the timestamps it inherits from PersistentModel.
 */
package com.obsatro.android.dao;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.obsatro.android.model.profile.ProfileSelection;

@Table(name = "ProfileSelectionStorage")
public class ProfileSelectionStorage extends PersistentModel {

    private @Column(name = "profileSelection")
    ProfileSelection profileSelection;

    public ProfileSelection getProfileSelection() {
        return profileSelection;
    }

    public void setProfileSelection(ProfileSelection profileSelection) {
        this.profileSelection = profileSelection;
    }
}
