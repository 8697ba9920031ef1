/*
 * Binds SelectableOption to Gender, pairing one option view with MALE or FEMALE for
 * RegGenderFragment.
 */
package com.obsatro.android.ui.fragments;

import android.view.View;

import com.obsatro.android.model.Gender;
import com.obsatro.android.ui.views.SelectableOption;

class GenderOption extends SelectableOption<Gender>
{
    public GenderOption(View container, Gender option)
    {
        super(container, option);
    }
}
