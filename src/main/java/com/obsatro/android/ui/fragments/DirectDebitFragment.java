/*
 * Gathers direct debit details from three text fields and returns them as the PaymentMethod that
 * get() provides. The fields are found in onCreateView, so get and getDirectDebit can be used only
 * once the view has been created.
 */
package com.obsatro.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obsatro.android.R;
import com.obsatro.android.model.PaymentMethodProvider;
import com.obsatro.android.model.payment.DirectDebit;
import com.obsatro.android.model.payment.PaymentMethod;

public class DirectDebitFragment extends Fragment implements PaymentMethodProvider {

    private EditText numberInput;
    private EditText ownerInput;
    private EditText bicInput;


    @Override
    public PaymentMethod get() {
        return getDirectDebit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_direct_debit, container, false);
        numberInput = (EditText) root.findViewById(R.id.direct_debit_number);
        ownerInput = (EditText) root.findViewById(R.id.direct_debit_owner);
        bicInput = (EditText) root.findViewById(R.id.direct_debit_bic);

        return root;
    }


    /**
     * Builds a new object from the current field texts on every call; an empty field gives an
     * empty string, never null.
     */
    public DirectDebit getDirectDebit() {
        DirectDebit directDebit = new DirectDebit();
        directDebit.setNumber(numberInput.getText().toString());
        directDebit.setOwner(ownerInput.getText().toString());
        directDebit.setBic(bicInput.getText().toString());
        return directDebit;
    }
}
