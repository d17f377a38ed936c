package com.rc.core.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rc.core.R
import com.rc.core.event.RefreshEvent
import com.rc.core.ui.widget.MultipleStatusView
import com.rc.core.util.net.NetConnectedListener
import com.rc.core.util.net.NetWatchdog

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The adapter is fixed at construction and holds the single list shown in mRvContent.
 */
abstract class RcRefreshActivity<T, VB : ViewBinding>(val mAdapter: BaseQuickAdapter<T, BaseViewHolder>) :
        RcBaseActivity<VB>(), OnLoadMoreListener, OnItemClickListener, OnItemChildClickListener {

    /**
     * True between loadData and a dispatch callback; the reconnect handler checks it to avoid
     * starting a second load.
     */
    private var mLoadingData = false
    private val mNetWatchdog: NetWatchdog by lazy { NetWatchdog(this) }

    // 刷新标示位
    protected var mRefresh: Boolean = false

    // 分页加载当前页数
    protected var mCurrentPage = FIRST_PAGE

    /**
     * When null, the empty and error states fall back to the adapter's view_list_empty layout.
     */
    protected abstract val mMultipleStatusView: MultipleStatusView?

    protected abstract val mRvContent: RecyclerView

    protected abstract val mSrlRefresh: SwipeRefreshLayout

    /**
     * Subclasses build the request from mCurrentPage and mRefresh. Nothing shown here calls
     * dispatchLoadDataSuccess or dispatchLoadDataFailure, so mLoadingData and the refresh spinner
     * are only reset when the implementation calls one of them. A null return only skips
     * disposable tracking.
     */
    abstract fun queryData(): Disposable?

    override fun initViews(savedInstanceState: Bundle?) {
        // Subclasses that override initViews or initListener need to call super, or the list,
        // refresh and network wiring is skipped.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        mRvContent.layoutManager = createLayoutManager()
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // 当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多(开启后，上拉在没有填充满屏幕时,会继续加载更多)
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        mAdapter.animationEnable = true
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        // A null decoration from the delegate leaves the list without one.
        val baseDecoration = createItemDecoration()
        if (baseDecoration != null) {
            mRvContent.addItemDecoration(baseDecoration)
        }
        mRvContent.adapter = mAdapter
    }

    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun initListener() {
        mMultipleStatusView?.run {
            setOnRetryClickListener {
                loadData(true)
            }
        }

        mSrlRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData(true)
            }
        })

        // Watching begins here and stops in onDestroy.
        initNetWatchdog()

    }

    protected open fun dispatchRefreshEvent(event: RefreshEvent) {

    }

    /**
     * 初始化网络监听器
     */
    private fun initNetWatchdog() {
        mNetWatchdog.startWatch()
        mNetWatchdog.setNetConnectedListener(object : NetConnectedListener {
            // A reconnect shows content, and reloads only when the list is still empty and no load
            // is in flight, so data already on screen is not refetched.
            override fun onReNetConnected(isReconnect: Boolean) {
                mMultipleStatusView?.run {
                    if (isReconnect) {
                        showContent()
                    }
                }
                if (mAdapter.data.isEmpty() && !mLoadingData && isReconnect) {
                    loadData(true)
                }
            }

            override fun onNetUnConnected() {
                // The no-network view is shown only over an empty list, so loaded items stay
                // visible offline.
                if (mAdapter.data.isEmpty()) {
                    mMultipleStatusView?.run {
                        showNoNetwork()
                    }
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate, so RefreshEvents are received from after the setup
        // hooks until onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * 支持接收页面刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onMessageEvent(event: RefreshEvent) {
        // The event, with its flag, is passed whole so the subclass can decide how to react.
        if (event.refresh) {
            dispatchRefreshEvent(event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mNetWatchdog.stopWatch()
    }

    protected open fun dispatchLoadDataSuccess(data: List<T>?) {
        mLoadingData = false
        // mLoadingData is cleared before this check, so a late result on a destroyed screen is
        // dropped without touching views.
        if (isDestroyed) return
        mMultipleStatusView?.run {
            showContent()
        }
        if (mRefresh) {
            // An empty refresh result shows the empty state and still replaces the list, clearing
            // old items.
            if (data == null || data.isEmpty()) {
                if (mMultipleStatusView == null) {
                    mAdapter.setEmptyView(R.layout.view_list_empty)
                } else {
                    mMultipleStatusView!!.showEmpty()
                }
            }
            if (data != null) {
                mAdapter.setNewInstance(data.toMutableList())
            } else {
                mAdapter.setNewInstance(null)
            }
            // 结束刷新
            mAdapter.loadMoreModule.loadMoreComplete()
            // A short first page ends paging: with PAGE_SIZE 15, a refresh returning 10 items
            // calls loadMoreEnd, while exactly 15 keeps the footer so onLoadMore can fire.
            if (data == null || data.size < PAGE_SIZE) {
                mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
            }
            mSrlRefresh.isRefreshing = false
        } else {
            // In load-more mode a short or null page is the last one: its items are appended, then
            // the end footer is shown.
            if (data == null || data.size < PAGE_SIZE) {
                // 加载更多结束
                if (data != null) {
                    mAdapter.addData(data)
                }
                mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
            } else {
                mAdapter.addData(data)
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * Passed as the gone flag to loadMoreEnd; false keeps the end-of-list footer visible.
     */
    protected open fun goneLoadMoreView(): Boolean {
        return false
    }

    protected open fun dispatchLoadDataFailure(throwable: Throwable) {
        mLoadingData = false
        if (isDestroyed) return
        // A refresh failure shows the error state; a load-more failure only marks the footer as
        // failed.
        if (mRefresh) {
            if (mMultipleStatusView == null) {
                mAdapter.setEmptyView(R.layout.view_list_empty)
            } else {
                mMultipleStatusView!!.showError()
            }
            mSrlRefresh.isRefreshing = false
        } else {
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again, e.g. page 3 fails and the page goes back to 2; the failed footer lets it retry.
            mCurrentPage = if (mCurrentPage < FIRST_PAGE) FIRST_PAGE else mCurrentPage - 1
            mAdapter.loadMoreModule.loadMoreFail()
        }
        // Both modes log the stack trace and let the delegate report the error.
        throwable.printStackTrace()
        showNetError(throwable)
    }

    /**
     * 显示加载中页面
     */
    private fun showLoadingView() {
        // Only refreshes show the full loading state; load-more relies on the adapter footer.
        mMultipleStatusView?.run {
            if (mRefresh) {
                showLoading()
            }
        }
    }

    /**
     * 加载数据
     * @param refresh 是否刷新
     */
    protected fun loadData(refresh: Boolean) {
        mLoadingData = true
        if (refresh) {
            mCurrentPage = FIRST_PAGE
        }
        // Set before queryData so the dispatch callbacks handle the result in the mode of the
        // latest request.
        mRefresh = refresh
        showLoadingView()
        val disposable = queryData()
        if (disposable != null) addDisposable(disposable)
    }

    override fun onLoadMore() {
        // 无限滚下逻辑 数据个数小于pagesize  禁止加载更多,等来个下拉刷新
        val size = mAdapter.data.size
        // The next page is requested only when the item count is a whole multiple of PAGE_SIZE: 30
        // items move the page from 2 to 3, while 10 or 23 items end paging.
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else if (size % PAGE_SIZE != 0) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            mCurrentPage++
            loadData(false)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    companion object {
        /**
         * Page numbering starts at 1; loadData(true) resets mCurrentPage to this.
         */
        const val FIRST_PAGE = 1
        /**
         * Items in a full page; a shorter result marks the last page.
         */
        const val PAGE_SIZE = 15
    }
}
