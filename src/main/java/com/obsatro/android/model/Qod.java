package com.obsatro.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question of the day with its answer options, in the order their indexes are sent.
 */
public class Qod implements Serializable {

    private String id;

    private String question;

    private List<String> answers;

    public String getId() {
        return id;
    }

    /**
     * The id as a number, for the calls that take it as one.
     */
    public long getLongId() {
        return Long.parseLong(id);
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswers() {
        return answers;
    }
}
