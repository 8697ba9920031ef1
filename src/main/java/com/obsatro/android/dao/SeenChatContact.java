/*
 * Table row recording that userId saw seenUserId at time ts, in milliseconds; it extends Model
 * directly, without the PersistentModel timestamps.
 */
package com.obsatro.android.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SeenChatContacts")
public class SeenChatContact extends Model {

    @Column
    public String userId;

    @Column
    public String seenUserId;

    @Column
    public long ts;
}
