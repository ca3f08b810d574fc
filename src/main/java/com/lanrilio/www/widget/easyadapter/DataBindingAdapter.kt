/*
 * Holds three ordered sections of RecyclerView items (heads, main data, feet), each entry paired
 * with a view type that selects a ViewDisposable holding the layout and the onCreate and onBind
 * callbacks. The bind calls register one disposable per call and append its items. Adapter
 * positions map to heads first, then main data, then feet. RecyclerView then asks for the type,
 * creates holders through the matching disposable, and binds each item with its index inside its
 * own section. Removal and reset call onDestroy on disposables before dropping them.
 */
package com.lanrilio.www.widget.easyadapter

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup
import com.lanrilio.www.widget.UIScope
import java.util.concurrent.atomic.AtomicInteger

class DataBindingAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * 主体的数据【ViewType】
     * 所有新增的主体布局布局都保存在这,与Disposables一一对应,不可修改
     * Int-对应SparseArray<ViewDisposable<Any>>的key和Pair中的first
     * Any-用于所有新增的item类型数据
     */
    private val mDataSource = mutableListOf<Pair<Int,Any>>()
    /**
     * 数据代理对象
     * [ViewDisposable]封装了布局、数据的代理
     */
    private val mMultiDisposables = SparseArray<ViewDisposable<Any>>()

    /**
     * 头数据【ViewType】
     */
    private val mHeadSource = mutableListOf<Pair<Int,Any>>()
    /**
     * 头部数据的代理对象
     * [ViewDisposable]封装了布局、数据的代理
     */
    private val mHeadDisposables = SparseArray<ViewDisposable<Any>>()

    /**
     * 尾部数据的代理对象
     * [ViewDisposable]封装了布局、数据的代理
     */
    private val mFootDisposables = SparseArray<ViewDisposable<Any>>()
    /**
     * 尾数据【ViewType】
     */
    private val mFootSource = mutableListOf<Pair<Int,Any>>()

    /** adapter内部的子项类型的自增*/
    private val mAtomicInteger = AtomicInteger()

    /**
     * Created only when recyclerViewPool is first read; nothing in this adapter attaches it to a
     * RecyclerView.
     */
    private val mInnerRecycledViewPool by lazy { RecyclerView.RecycledViewPool() }

    /** 保存在Adapter内部的RecyclerView复用池*/
    val recyclerViewPool:RecyclerView.RecycledViewPool
        get() = mInnerRecycledViewPool

    /**
     * 绑定几个主视图的代理方法
     */
    fun<T: Any> bindData(layout:Int,onCreate: ((ViewDataBinding)->Unit)? = null,onBind: ((ViewDataBinding,Int, T) -> Unit)? = null, vararg dataSource:T){
        // One counter serves heads, main data and feet, so type ids never collide across the three
        // SparseArrays; bindHead then bindData twice gives types 0, 1 and 2. A call with no items
        // still registers its disposable.
        val itemType = mAtomicInteger.getAndIncrement()
        mMultiDisposables.put(itemType, ViewDisposable(layout,onCreate,onBind))
        dataSource.forEach { mDataSource += itemType to it }
    }

    /**
     * 绑定几个头布局的代理方法
     */
    fun<T: Any> bindHead(layout:Int,onCreate: ((ViewDataBinding)->Unit)? = null,onBind: ((ViewDataBinding,Int, T) -> Unit)? = null, vararg dataSource:T){
        val itemType = mAtomicInteger.getAndIncrement()
        mHeadDisposables.put(itemType, ViewDisposable(layout,onCreate,onBind))
        dataSource.forEach { mHeadSource += itemType to it }
    }

    /**
     * 绑定几个尾布局的代理方法
     */
    fun<T: Any> bindFeet(layout:Int,onCreate: ((ViewDataBinding)->Unit)? = null,onBind: ((ViewDataBinding,Int, T) -> Unit)? = null,vararg dataSource:T){
        val itemType = mAtomicInteger.getAndIncrement()
        mFootDisposables.put(itemType, ViewDisposable(layout,onCreate,onBind))
        dataSource.forEach { mFootSource += itemType to it }
    }

    /**
     * 唯一创建ViewHolder的地方
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Lookup order is heads, then main, then feet, the same order used again in
        // onBindViewHolder.
        val disposable = if (mHeadDisposables.contains(viewType)) mHeadDisposables[viewType]
                            else if(mMultiDisposables.contains(viewType))mMultiDisposables[viewType]
                            else mFootDisposables[viewType]
        // The `!!` throws if inflation returns null; the holder wraps the binding so
        // onBindViewHolder can reach it again.
        val holder =  ViewHolder(UIScope.inflateDataBinding(parent.context,disposable.layout,parent)!!)
        // onCreate runs once per created holder, while onBind runs every time a holder is reused
        // for another position.
        disposable.onCreate?.invoke(holder.dataBinding)
        return holder
    }
    /**
     * 绑定主、头、尾数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both offsets are computed but only the one matching the item's section is used. With 2
        // heads, 3 data items and 1 foot, position 4 gives data index 2 and foot index -1;
        // position 5 gives foot index 0.
        val dataSourcePos = getDataSourcePosition(position)
        val footPosition = getFootPosition(position)
        val type = getItemViewType(position)

        /*代理布局*/
        val disposable = if (mHeadDisposables.contains(type)) mHeadDisposables[type]
                            else if(mMultiDisposables.contains(type))mMultiDisposables[type]
                            else mFootDisposables[type]

        /*点击回调的数据位置*/
        val pos = if(mHeadDisposables.contains(type)) position
                  else if(mMultiDisposables.contains(type))dataSourcePos
                  else footPosition

        // Heads come first in the layout, so a head's adapter position is already its index in
        // mHeadSource.
        val pair = if (mHeadDisposables.contains(type)) {
                        mHeadSource[position]
                    }else if(mMultiDisposables.contains(type)){
                        mDataSource[dataSourcePos]
                    }else mFootSource[footPosition]
        // The callback gets the index within the item's own section, not the adapter position. The
        // cast holds because onCreateViewHolder only ever creates this ViewHolder.
        disposable.onBind?.invoke((holder as ViewHolder).dataBinding,pos, pair.second)
        (holder as ViewHolder).dataBinding.executePendingBindings()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Means position < mHeadSource.size; with no heads this is -1, so no position falls
            // here.
            position <= mHeadSource.size - 1 -> mHeadSource[position].first   /*头数据*/
            /*尾数据*/
            position >= (mHeadSource.size + mDataSource.size) -> mFootSource[getFootPosition(position)].first
            else -> mDataSource[getDataSourcePosition(position)].first
        }
    }

    /**
     * Matches the heads, data, feet layout that getItemViewType and the two offset helpers assume.
     */
    override fun getItemCount(): Int {
        return mDataSource.size + mHeadSource.size + mFootSource.size
    }

    /**
     * 当虚拟机识别为可以回收的holder时,取消binding绑定
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // unbind releases the binding's listeners on the observables it was bound to.
        super.onViewRecycled(holder)
        (holder as ViewHolder).dataBinding.unbind()
    }

    /**
     * 数据清空，不可再使用
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After detaching, every section is empty and the adapter needs new bind calls before it
        // shows anything; no notify is sent here.
        resetDataSource()
    }

    /**
     * 移除头布局与数据源
     * @param position 移除第几个 null 移除全部
     */
    fun removeHead(position:Int? = null){
        // position is an index into mHeadSource, which for heads equals the adapter position.
        if(position != null) {
            val pair = mHeadSource.removeAt(position)
            // Heads from one bindHead call share a type, so its disposable goes with the last of
            // them. onDestroy runs before the entry is removed, because once it is removed the
            // lookup by type finds nothing. removeAt throws if position is out of range.
            if (mHeadSource.none { it.first == pair.first }) {
                mHeadDisposables[pair.first].onDestroy()
                mHeadDisposables.remove(pair.first)
            }
        }else {
            // Each disposable is destroyed before clear() drops the references to it.
            mHeadDisposables.foreach { key, disposable -> disposable.onDestroy() }      // 销毁所有数据
            mHeadSource.clear()
            mHeadDisposables.clear()
        }
        // A removal shifts every later position, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    /**
     * 移除尾布局与数据源
     * @param position 移除第几个 null移除全部
     */
    fun removeFeet(position:Int? = null){
        if(position != null) {
            // position is an index into mFootSource, not an adapter position; the first foot is 0.
            val pair = mFootSource.removeAt(position)
            if (mFootSource.none { it.first == pair.first }) {
                mFootDisposables[pair.first].onDestroy()
                mFootDisposables.remove(pair.first)
            }
        }else {
            mFootDisposables.foreach { key, disposable -> disposable.onDestroy() }      // 销毁所有数据
            mFootSource.clear()
            mFootDisposables.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * 回收销毁该Adapter
     */
    fun resetDataSource(){
        // The type counter is not reset, so later bindings get fresh ids instead of reusing old
        // ones.
        mFootDisposables.foreach { key, disposable -> disposable.onDestroy() }      // 销毁所有数据
        mMultiDisposables.foreach { key, disposable -> disposable.onDestroy() }     // 销毁所有数据
        mHeadDisposables.foreach { key, disposable -> disposable.onDestroy() }      // 销毁所有数据
        mDataSource.clear()
        mMultiDisposables.clear()
        mHeadDisposables.clear()
        mHeadSource.clear()
        mFootDisposables.clear()
        mFootSource.clear()
    }

    /** 获取主布局的数据索引位置 */
    private fun getDataSourcePosition(position: Int):Int{
        // With 2 heads, adapter position 2 is main index 0.
        return position - mHeadSource.size
    }

    /** 获取尾布局的数据索引位置 */
    private fun getFootPosition(position: Int):Int{
        // With 2 heads and 3 main items, adapter position 5 is foot index 0.
        return position - mHeadSource.size - mDataSource.size
    }


    /**
     * ViewHolder用于放置DataBinding实例化的View对象
     */
    class ViewHolder(val dataBinding: ViewDataBinding): RecyclerView.ViewHolder(dataBinding.root)
}
