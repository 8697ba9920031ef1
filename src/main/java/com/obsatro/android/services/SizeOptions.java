/*
 * Maps size keys 1 to 74 to localized labels, key k reading string resource profile_data_size_k,
 * so the size attribute gets 74 options with no key 0. All 74 lookups run in the constructor,
 * which initSelection calls once while the manager is being built, so the labels are those of the
 * application context's resources at that time.
 */
package com.obsatro.android.services;

import android.content.Context;
import android.util.SparseArray;

import com.obsatro.android.R;

class SizeOptions extends SparseArray<String> {
    final ProfileDataManager manager;
    final Context context;
    /**
     * Building this object performs 74 resource reads on the calling thread, here the thread that
     * first initializes ProfileDataManager.
     */
    SizeOptions(ProfileDataManager manager, Context context) {
        this.manager = manager;
        this.context = context;

        // Keys go in ascending order, matching the sorted order SparseArray keeps, so each put is
        // appended rather than inserted mid-array; AttributeOptionList later walks the keys the
        // same way.
        put(1, context.getString(R.string.profile_data_size_1));
        put(2, context.getString(R.string.profile_data_size_2));
        put(3, context.getString(R.string.profile_data_size_3));
        put(4, context.getString(R.string.profile_data_size_4));
        put(5, context.getString(R.string.profile_data_size_5));
        put(6, context.getString(R.string.profile_data_size_6));
        put(7, context.getString(R.string.profile_data_size_7));
        put(8, context.getString(R.string.profile_data_size_8));
        put(9, context.getString(R.string.profile_data_size_9));
        put(10, context.getString(R.string.profile_data_size_10));
        put(11, context.getString(R.string.profile_data_size_11));
        put(12, context.getString(R.string.profile_data_size_12));
        put(13, context.getString(R.string.profile_data_size_13));
        put(14, context.getString(R.string.profile_data_size_14));
        put(15, context.getString(R.string.profile_data_size_15));
        put(16, context.getString(R.string.profile_data_size_16));
        put(17, context.getString(R.string.profile_data_size_17));
        put(18, context.getString(R.string.profile_data_size_18));
        put(19, context.getString(R.string.profile_data_size_19));
        // Keys start at 1, so an option's list index is its key minus one: key 20 here ends up at
        // index 19, and key 74 at index 73, the last.
        put(20, context.getString(R.string.profile_data_size_20));
        put(21, context.getString(R.string.profile_data_size_21));
        put(22, context.getString(R.string.profile_data_size_22));
        put(23, context.getString(R.string.profile_data_size_23));
        put(24, context.getString(R.string.profile_data_size_24));
        put(25, context.getString(R.string.profile_data_size_25));
        put(26, context.getString(R.string.profile_data_size_26));
        put(27, context.getString(R.string.profile_data_size_27));
        put(28, context.getString(R.string.profile_data_size_28));
        put(29, context.getString(R.string.profile_data_size_29));
        put(30, context.getString(R.string.profile_data_size_30));
        // The resource suffix equals the key for every entry, unlike HairLengthOptions, so key 31
        // reads profile_data_size_31.
        put(31, context.getString(R.string.profile_data_size_31));
        put(32, context.getString(R.string.profile_data_size_32));
        put(33, context.getString(R.string.profile_data_size_33));
        put(34, context.getString(R.string.profile_data_size_34));
        put(35, context.getString(R.string.profile_data_size_35));
        put(36, context.getString(R.string.profile_data_size_36));
        put(37, context.getString(R.string.profile_data_size_37));
        put(38, context.getString(R.string.profile_data_size_38));
        put(39, context.getString(R.string.profile_data_size_39));
        put(40, context.getString(R.string.profile_data_size_40));
        put(41, context.getString(R.string.profile_data_size_41));
        put(42, context.getString(R.string.profile_data_size_42));
        put(43, context.getString(R.string.profile_data_size_43));
        put(44, context.getString(R.string.profile_data_size_44));
        // A label put again under an existing key would replace the old one rather than add an
        // option, so the count stays tied to distinct keys.
        put(45, context.getString(R.string.profile_data_size_45));
        put(46, context.getString(R.string.profile_data_size_46));
        put(47, context.getString(R.string.profile_data_size_47));
        put(48, context.getString(R.string.profile_data_size_48));
        put(49, context.getString(R.string.profile_data_size_49));
        put(50, context.getString(R.string.profile_data_size_50));
        put(51, context.getString(R.string.profile_data_size_51));
        put(52, context.getString(R.string.profile_data_size_52));
        put(53, context.getString(R.string.profile_data_size_53));
        put(54, context.getString(R.string.profile_data_size_54));
        put(55, context.getString(R.string.profile_data_size_55));
        put(56, context.getString(R.string.profile_data_size_56));
        put(57, context.getString(R.string.profile_data_size_57));
        put(58, context.getString(R.string.profile_data_size_58));
        put(59, context.getString(R.string.profile_data_size_59));
        // Options are created by reflection from SizeAttribute, one instance per key, so this map
        // yields 74 SizeAttribute objects.
        put(60, context.getString(R.string.profile_data_size_60));
        put(61, context.getString(R.string.profile_data_size_61));
        put(62, context.getString(R.string.profile_data_size_62));
        put(63, context.getString(R.string.profile_data_size_63));
        put(64, context.getString(R.string.profile_data_size_64));
        put(65, context.getString(R.string.profile_data_size_65));
        put(66, context.getString(R.string.profile_data_size_66));
        put(67, context.getString(R.string.profile_data_size_67));
        put(68, context.getString(R.string.profile_data_size_68));
        put(69, context.getString(R.string.profile_data_size_69));
        put(70, context.getString(R.string.profile_data_size_70));
        put(71, context.getString(R.string.profile_data_size_71));
        put(72, context.getString(R.string.profile_data_size_72));
        put(73, context.getString(R.string.profile_data_size_73));
        // This is the largest key; the option list ends here with its 74th entry.
        put(74, context.getString(R.string.profile_data_size_74));
    }
};
