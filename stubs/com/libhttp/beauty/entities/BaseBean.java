// Stand-in for the maker's HTTP library (not served anywhere): a small working replacement
// written from its callers in this project.
package com.libhttp.beauty.entities;

import java.io.Serializable;

/**
 * Base of every bean that the API hands back.
 */
public class BaseBean implements Serializable {
}
