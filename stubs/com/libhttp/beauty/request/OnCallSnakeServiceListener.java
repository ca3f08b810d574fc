// Stand-in for the maker's HTTP library (not served anywhere): a small working replacement
// written from its callers in this project.
package com.libhttp.beauty.request;

import java.util.List;

import retrofit.Call;

/**
 * Makes the Retrofit call that a request runs.
 */
public interface OnCallSnakeServiceListener<T> {
    Call<T> callSnakeServiceListener(List<String> ids);
}
