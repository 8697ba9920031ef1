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
import com.obsatro.android.model.payment.CreditCard;
import com.obsatro.android.model.payment.PaymentMethod;

/**
 * Form for credit card details, handed out as a PaymentMethod through PaymentMethodProvider.
 */
public class CreditCardFragment extends Fragment implements PaymentMethodProvider {

    private EditText numberInput;
    private EditText ownerInput;
    private EditText expiryMonthInput;
    private EditText expiryYearInput;
    private EditText cvcInput;

    @Override
    public PaymentMethod get() {
        return getCreditCard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credit_card, container, false);
        numberInput = (EditText) root.findViewById(R.id.credit_card_number);
        ownerInput = (EditText) root.findViewById(R.id.credit_card_owner);
        expiryMonthInput = (EditText) root.findViewById(R.id.credit_card_expiry_month);
        expiryYearInput = (EditText) root.findViewById(R.id.credit_card_expiry_year);
        cvcInput = (EditText) root.findViewById(R.id.credit_card_cvc);

        return root;
    }

    /**
     * Builds a new CreditCard from the current field texts on every call, with no checks, as the
     * direct debit form does. The inputs exist only after onCreateView has run.
     */
    public CreditCard getCreditCard() {
        CreditCard creditCard = new CreditCard();
        creditCard.setNumber(numberInput.getText().toString());
        creditCard.setOwner(ownerInput.getText().toString());
        creditCard.setExpiryMonth(expiryMonthInput.getText().toString());
        creditCard.setExpiryYear(expiryYearInput.getText().toString());
        creditCard.setCvc(cvcInput.getText().toString());
        return creditCard;
    }
}
