/*
 * Pairs a primitive long value with its answer text, both fixed at construction and exposed only
 * through getters.
 */
package com.obsatro.android.model;

public class QodValue {

    private long value;

    private String answer;

    public QodValue(long value, String answer) {
        super();
        this.value = value;
        this.answer = answer;
    }

    public long getValue() {
        return value;
    }

    public String getAnswer() {
        return answer;
    }

}
