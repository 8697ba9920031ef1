package com.obsatro.android.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * One analytics event for the BigQuery endpoint: its type, the partner it concerns (if any) and
 * its parameters keyed by ParamType names.
 */
public class BigqueryEvent implements Serializable {

    /**
     * Parameter keys; getName() is the lowercase constant name.
     */
    public enum ParamType {
        SOURCE, SELECTED_PRODUCT_NAME, FULL_PRICE, CURRENCY, PREVIOUS_PAGE_NAME, PAYMENT_METHOD, IMAGE_ID,
        GLOBAL_RIGHT, GLOBAL_RIGHTS_STATUS, RESULT, TRANSACTION_ID, IS_MOBILE;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private BigdataEventType type;

    private String partner;

    private HashMap<String, String> parameters;

    public void setType(BigdataEventType type) {
        this.type = type;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }
}
