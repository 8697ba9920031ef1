/*
 * Holds the state of one Qod as seen by this side and by a partner: answered and expired flags, an
 * optional correctness result, both answers, a timestamp and a list of Long data. All values
 * arrive through the constructor and are only read back through getters.
 */
package com.obsatro.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * QOD info
 */
public class QodInfo implements Serializable {

    /**
     * The fields have package visibility and are not final, so code in this package can still
     * change them after construction even though there are no setters.
     */
    Qod qod;
    boolean answered;
    boolean expired;
    Boolean isCorrect;
    Long timestamp;
    List<Long> data;
    Long myAnswer;
    Long partnerAnswer;
    String partnerId;

    /**
     * The parameter order differs from the field order: expired comes second, and timestamp sits
     * between myAnswer and partnerAnswer. Positional callers must follow this signature exactly.
     */
    public QodInfo(boolean answered, boolean expired, Qod qod, Boolean isCorrect, List<Long> data, Long myAnswer, Long timestamp, Long partnerAnswer, String partnerId) {
        this.answered = answered;
        this.qod = qod;
        this.isCorrect = isCorrect;
        this.data = data;
        this.expired = expired;
        this.myAnswer = myAnswer;
        this.timestamp = timestamp;
        this.partnerAnswer = partnerAnswer;
        this.partnerId = partnerId;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isExpired() {
        return expired;
    }

    public Qod getQod() {
        return qod;
    }

    /**
     * Returns the boxed Boolean unchanged, so it may be null; unboxing it into a boolean would
     * then throw a NullPointerException.
     */
    public Boolean getCorrect() {
        return isCorrect;
    }

    public List<Long> getData() {
        return data;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getMyAnswer() {
        return myAnswer;
    }

    public Long getPartnerAnswer() {
        return partnerAnswer;
    }

    public String getPartnerId() {
        return partnerId;
    }
}
