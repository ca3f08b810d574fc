// Stand-in for the maker's HTTP library (not served anywhere): a small working replacement
// written from its callers in this project.
package com.libhttp.beauty.listener.call;

/**
 * Receives the data of a successful request on the main thread. Override what you need.
 */
public class DefaultGetListener<T> {
    public void handleSuccessResult(String url, T data) {
    }
}
