// Stand-in for spring-android's ContentCodingType (spring-web has none): a content coding named in Accept-Encoding.
package org.springframework.http;

public class ContentCodingType {

    public static final ContentCodingType GZIP = new ContentCodingType("gzip");

    private final String type;

    public ContentCodingType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
