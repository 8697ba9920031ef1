package com.obsatro.android.model;

import java.io.Serializable;

/**
 * One question of a partner's profile with the partner's answer.
 */
public class QA implements Serializable {

    private String question;

    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
