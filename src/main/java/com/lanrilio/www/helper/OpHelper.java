/*
 * Keeps an undo/redo history of editing operations in two stacks and reports usage statistics when
 * a work is saved. pushNewOp records an operation and empties the redo stack, popOp moves the top
 * operation to the redo stack, and restoreOp moves it back. Each of these changes tells
 * OnStatusListener whether undo and redo are now possible. statisticSaveWaterStickOrFilter walks
 * the undo stack, which holds the operations currently applied, and sends the sticker, filter and
 * area ids it finds to NetApi.statistics.
 */
package com.lanrilio.www.helper;

import android.app.Activity;

import com.libhttp.beauty.entities.BaseBean;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.ArrowInfo;
import com.lanrilio.www.bean.EraseWaterInfo;
import com.lanrilio.www.bean.FilterInfo;
import com.lanrilio.www.bean.LineInfo;
import com.lanrilio.www.bean.RectInfo;
import com.lanrilio.www.bean.StickInfo;
import com.lanrilio.www.bean.WaterAreaInfo;
import com.lanrilio.www.bean.WaterDIYInfo;
import com.lanrilio.www.widget.ImageHandler;

import java.util.HashMap;
import java.util.Stack;

public class OpHelper {
    /**
     * Applied operations, newest on top.
     */
    private Stack<OpPacket> mStack;
    /**
     * Undone operations that can be redone, with the most recently undone on top.
     */
    private Stack<OpPacket> mPopedStack;
    private OnStatusListener mStatusListener;

    public static class OpPacket {
        /**
         * index identifies the operation to the caller. opData holds its payload, which the
         * statistics pass reads as ImageHandler.OpData.
         */
        public OpPacket(int i, Object data) {
            opData = data;
            index = i;
        }

        public int index;
        public Object opData;
    }

    public OpHelper() {
        mStack = new Stack<>();
        mPopedStack = new Stack<>();
    }

    /**
     * A new operation invalidates redo: after push A, push B, popOp (B goes to redo) and push C, B
     * can no longer be restored.
     */
    public void pushNewOp(int index, Object opData) {
        mStack.push(new OpPacket(index, opData));
        mPopedStack.clear();
        if (mStatusListener != null) mStatusListener.onStatusListener(canBack(), canRestore());
    }

    public int popOp() {
        // -2 signals an empty history, and callers must tell it apart from a real index.
        if (mStack.size() == 0) return -2;
        OpPacket opPacket = mStack.pop();
        mPopedStack.push(opPacket);
        if (mStatusListener != null) mStatusListener.onStatusListener(canBack(), canRestore());
        return opPacket.index;
    }

    /**
     * Returns the re-applied packet itself, or null when nothing has been undone.
     */
    public OpPacket restoreOp() {
        if (mPopedStack.size() == 0) return null;
        OpPacket opPacket = mPopedStack.pop();
        mStack.push(opPacket);
        if (mStatusListener != null) mStatusListener.onStatusListener(canBack(), canRestore());
        return opPacket;
    }

    public boolean canBack() {
        return mStack.size() > 0;
    }

    public boolean canRestore() {
        return mPopedStack.size() > 0;
    }


    /**
     * 统计用户保存作品的时候所使用的各种装饰
     */
    public void statisticSaveWaterStickOrFilter(Activity activity) {
        int arrowCnt = 0, lineCnt = 0, rectSolid = 0, rectHollow = 0;
        StringBuilder stickIdsBuilder = new StringBuilder();
        StringBuilder filtersBuilder = new StringBuilder();
        StringBuilder areaIdsBuilder = new StringBuilder();
        // Iterates from bottom to top, so ids appear in the order the operations were applied.
        // Undone operations on the redo stack are not counted.
        for (int i = 0; i < mStack.size(); i++) {
            OpPacket packet = mStack.get(i);
            // Packets whose payload is not ImageHandler.OpData are skipped.
            if (!(packet.opData instanceof ImageHandler.OpData)) continue;
            BaseBean data = ((ImageHandler.OpData) packet.opData).mObj;
            // WaterDIYInfo and StickInfo ids both go into the same sticker list, and null ids are
            // skipped.
            if (data instanceof WaterDIYInfo) {
                String id = ((WaterDIYInfo) data).id;
                if (id != null) {
                    stickIdsBuilder.append(id);
                    stickIdsBuilder.append(",");
                }
            } else if (data instanceof StickInfo) {
                String id = ((StickInfo) data).getId();
                if (id != null) {
                    stickIdsBuilder.append(id);
                    stickIdsBuilder.append(",");
                }
            } else if (data instanceof FilterInfo) {
                String filter = ((FilterInfo) data).getFilterName();
                if (filter != null) {
                    filtersBuilder.append(filter);
                    filtersBuilder.append(",");
                }
            } else if (data instanceof WaterAreaInfo) {
                String id = ((WaterAreaInfo) data).getId();
                // Unlike stickers and filters, an area with no id is still counted, under a fixed
                // label.
                if (id == null) id = "原始文字";
                areaIdsBuilder.append(id);
                areaIdsBuilder.append(",");
            } else if (data instanceof ArrowInfo) {
                arrowCnt++;
            } else if (data instanceof LineInfo) {
                lineCnt++;
            } else if (data instanceof RectInfo) {
                if (((RectInfo) data).isSolid()) {
                    rectSolid++;
                } else {
                    rectHollow++;
                }
            } else if (data instanceof EraseWaterInfo) {
                ((EraseWaterInfo) data).isStamp();
            }
        }
        String stickIds = stickIdsBuilder.toString();
        String filters = filtersBuilder.toString();
        String areaIds = areaIdsBuilder.toString();
        // Strips the trailing separator, so "a,b," becomes "a,b".
        if (stickIds.endsWith(",")) {
            stickIds = stickIds.substring(0, stickIds.length() - 1);
        }
        if (filters.endsWith(",")) {
            filters = filters.substring(0, filters.length() - 1);
        }
        if (areaIds.endsWith(",")) {
            areaIds = areaIds.substring(0, areaIds.length() - 1);
        }
        // Each category is sent only when it collected at least one entry, with the category codes
        // 1, 2 and 4 passed as given.
        if (stickIds.length() != 0) {
            // 统计接口
            NetApi.statistics(activity, null, "1", stickIds, "save_count", "1");
        }
        if (filters.length() != 0) {
            NetApi.statistics(activity, null, "2", filters, "save_count", "1");
        }
        if (areaIds.length() != 0) {
            NetApi.statistics(activity, null, "4", areaIds, "save_count", "1");
        }
        new HashMap<String, String>().put("数量", "" + arrowCnt);
        new HashMap<String, String>().put("数量", "" + lineCnt);
        new HashMap<String, String>().put("数量", "" + rectSolid);
        new HashMap<String, String>().put("数量", "" + rectHollow);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        mStatusListener = listener;

        // Fires immediately, so a newly attached listener sees the current state without waiting
        // for the next change.
        if (mStatusListener != null)
            mStatusListener.onStatusListener(canBack(), canRestore());
    }

    public interface OnStatusListener {
        void onStatusListener(boolean canBack, boolean canRestore);
    }
}
