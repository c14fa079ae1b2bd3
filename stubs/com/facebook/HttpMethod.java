// Stand-in for the Facebook SDK's HttpMethod (the real SDK cannot be had here): the HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET exists here; the SDK's enum also has POST and DELETE.
     */
    GET
}
