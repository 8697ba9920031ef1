// Stand-in for spring-android's HttpAuthentication (spring-web has none): the value of an Authorization header.
package org.springframework.http;

public abstract class HttpAuthentication {

    public abstract String getHeaderValue();
}
