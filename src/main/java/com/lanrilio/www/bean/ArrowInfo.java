package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * An arrow drawn on the image.
 */
public class ArrowInfo extends BaseBean {
}
