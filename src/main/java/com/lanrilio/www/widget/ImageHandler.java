package com.lanrilio.www.widget;

import com.libhttp.beauty.entities.BaseBean;

/**
 * The image editor's operations as the undo history keeps them. The editor itself is not part of
 * this project.
 */
public class ImageHandler {
    public static class OpData {
        /** What the operation put on the image: a sticker, filter, text area, shape or erase. */
        public BaseBean mObj;

        public OpData(BaseBean obj) {
            mObj = obj;
        }
    }
}
