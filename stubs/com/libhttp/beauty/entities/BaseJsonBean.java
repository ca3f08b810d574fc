// Stand-in for the maker's HTTP library (not served anywhere): a small working replacement
// written from its callers in this project.
package com.libhttp.beauty.entities;

/**
 * The API's envelope: a code (0 for success), a message and the data.
 */
public class BaseJsonBean<T> extends BaseBean {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
