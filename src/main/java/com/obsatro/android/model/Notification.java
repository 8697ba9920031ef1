/*
 * Maps each push type to one category and stores a received notification as a row of the
 * ActiveAndroid table "Notification", with one column for each field. Each Type gets its Category
 * when the enum is built. Category.getTypes turns that mapping around, and getCategory reads it
 * for the stored type.
 */
package com.obsatro.android.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * A push notification received for userId from partnerId, stored so that later ones of the same
 * category can be summed up. The category follows from the type.
 */
@Table(name = "Notification")
public class Notification extends Model {

    /**
     * Groups notification types the way the counters do; NONE types raise no notification.
     */
    public enum Category {
        NONE, CHAT, COMPLIMENT, VISIT, PHOTO, MATCH, QOD;

        /**
         * Scans every Type on each call and returns a new EnumSet. For example, CHAT gives
         * {CHAT_MESSAGE, CHAT_REQUEST} and NONE gives {PAYMENT_EXPIRED}. A new Type constant is
         * picked up here without any change.
         */
        public Set<Type> getTypes() {
            Set<Type> types = EnumSet.noneOf(Type.class);
            for (Type type : Type.values()) {
                if (type.getCategory() == this) types.add(type);
            }
            return types;
        }
    }

    /**
     * The push "type" values.
     */
    public enum Type {
        CHAT_MESSAGE(Category.CHAT),
        CHAT_REQUEST(Category.CHAT),
        LIKE(Category.COMPLIMENT),
        FAVORITE(Category.COMPLIMENT),
        VISIT(Category.VISIT),
        PHOTO_REQUESTED(Category.PHOTO),
        PHOTO_RELEASED(Category.PHOTO),
        MATCH(Category.MATCH),
        QOD(Category.QOD),
        /**
         * PAYMENT_EXPIRED is the only type in NONE. Every constant must pass a Category to the
         * constructor, so no type is left without a group.
         */
        PAYMENT_EXPIRED(Category.NONE);

        private final Category category;

        Type(Category category) {
            this.category = category;
        }

        public Category getCategory() {
            return category;
        }
    }

    @Column(name = "userId")
    private String userId;

    @Column(name = "partnerId")
    private String partnerId;

    /**
     * The enum is stored in the type column. A row with no type keeps null here, and getCategory
     * treats that as NONE.
     */
    @Column(name = "type")
    private Type type;

    @Column(name = "text")
    private String text;

    @Column(name = "date")
    private Date date;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * A null type yields NONE instead of a NullPointerException. Such rows group with
     * PAYMENT_EXPIRED in the NONE category.
     */
    public Category getCategory() {
        return type != null ? type.getCategory() : Category.NONE;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
