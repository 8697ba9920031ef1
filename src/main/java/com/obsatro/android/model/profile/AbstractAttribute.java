package com.obsatro.android.model.profile;

import com.google.common.base.Function;

/**
 * One option of a profile field: an id and its display text. T is the subclass itself, so with()
 * hands back the concrete type.
 */
public abstract class AbstractAttribute<T extends AbstractAttribute<T>> {

    /**
     * Maps an attribute to its display text.
     */
    public static final Function<AbstractAttribute, String> TEXT_FUNCTION = new Function<AbstractAttribute, String>() {
        @Override
        public String apply(AbstractAttribute attribute) {
            return attribute.getText();
        }
    };

    private Long id;

    private String text;

    public Long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * Sets id and text and returns this attribute.
     */
    @SuppressWarnings("unchecked")
    public T with(long id, String text) {
        this.id = id;
        this.text = text;
        return (T) this;
    }
}
