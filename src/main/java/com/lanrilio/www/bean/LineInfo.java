package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A line drawn on the image.
 */
public class LineInfo extends BaseBean {
}
