/*
 * Paged list fragment that wires a BaseQuickAdapter to a RecyclerView with pull-to-refresh and
 * load-more. Every request goes through loadData, which records whether it is a refresh, sets the
 * page and subscribes to the subclass's queryData. The subclass reports the outcome to
 * dispatchLoadDataSuccess or dispatchLoadDataFailure. These read mRefresh and mCurrentPage to
 * replace or append rows, end or reopen load-more, and switch the status view. A NetWatchdog
 * reloads an empty list on reconnect and shows the no-network state on disconnect, and
 * RefreshEvent posts reach dispatchRefreshEvent between onCreate and onDestroy.
 */
package com.rc.core.ui.fragment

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
import com.rc.core.event.RefreshEvent
import com.rc.core.ui.widget.MultipleStatusView
import com.rc.core.util.net.NetConnectedListener
import com.rc.core.util.net.NetWatchdog

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RcRefreshFragment<T, VB : ViewBinding>(val mAdapter: BaseQuickAdapter<T, BaseViewHolder>) :
        RcLazyFragment<VB>(), OnLoadMoreListener, OnItemClickListener, OnItemChildClickListener {

    /**
     * Built on first use, which is initNetWatchdog inside initViews; the !! throws if context is
     * null at that moment.
     */
    private val mNetWatchdog: NetWatchdog by lazy { NetWatchdog(context!!) }
    /**
     * True from loadData until a dispatch method runs; the reconnect handler reads it so it does
     * not stack a second request on one in flight.
     */
    private var mLoadingData = false
    /**
     * Kind of the request in flight, read by the dispatch methods: true replaces the list, false
     * appends to it.
     */
    protected var mRefresh = false
    protected var mCurrentPage = FIRST_PAGE

    protected abstract val mMultipleStatusView: MultipleStatusView?

    protected abstract val mRvContent: RecyclerView

    protected abstract val mSrlRefresh: SwipeRefreshLayout

    override fun initViews(savedInstanceState: Bundle?) {
        initNetWatchdog()
        initSwipeRecyclerView()
    }

    private fun initSwipeRecyclerView() {
        // Retry and pull-to-refresh both reload from FIRST_PAGE.
        mMultipleStatusView?.setOnRetryClickListener { loadData(true) }
        mSrlRefresh.setOnRefreshListener { loadData(true) }
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        mRvContent.layoutManager = LinearLayoutManager(context)
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more may fire even when the first page does not fill the screen, so onLoadMore
        // alone decides, from the item count, whether another page exists.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        mAdapter.animationEnable = true
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        // The decoration comes from the delegate; null adds none.
        val itemDecoration: RecyclerView.ItemDecoration? = createItemDecoration()
        if (null != itemDecoration) {
            mRvContent.addItemDecoration(itemDecoration)
        }
        mRvContent.adapter = mAdapter
    }

    private fun initNetWatchdog() {
        mNetWatchdog.startWatch()
        mNetWatchdog.setNetConnectedListener(object : NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
                val statusView = mMultipleStatusView
                // Content is restored only on a real reconnect, not on the first report of being
                // connected.
                if (null != statusView && isReconnect) {
                    statusView.showContent()
                }
                //如果列表数据为空并且没有正在加载数据的话，就主动去请求一下数据
                if (mAdapter.data.isEmpty() && !mLoadingData && isReconnect) {
                    loadData(true) //只有有网的情况才需要去请求数据
                }
            }

            override fun onNetUnConnected() {
                if (mAdapter.data.isEmpty()) {
                    mMultipleStatusView?.showNoNetwork()
                }
            }
        })
    }

    /**
     * The watchdog stops before super clears the pending request disposables.
     */
    override fun onDestroyView() {
        mNetWatchdog.stopWatch()
        super.onDestroyView()
    }

    protected fun loadData(refresh: Boolean) {
        //当前正在加载数据
        mLoadingData = true
        if (refresh) mCurrentPage = FIRST_PAGE
        mRefresh = refresh
        showLoadingView()
        // The subscription goes through addDisposable so the base onDestroyView can clear it.
        addDisposable(queryData())
    }

    abstract fun queryData(): Disposable

    override fun onLoadData() {
        loadData(true)
    }

    /**
     * With PAGE_SIZE 15: 10 items ends load-more at once; 20 items gives 20 % 15 = 5, a short last
     * page, so it ends; 30 items gives 0, so page 2 becomes 3 and loadData(false) requests it.
     */
    override fun onLoadMore() {
        //判断当前Adapter中的size是不是少于PAGE_SIZE,'如果少于此值(或等于0),就不需要继续去加载
        if (mAdapter.data.size < PAGE_SIZE) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        } else {
            //除启第一页之外,其他任何页的倍数不等于0,界面上的size一定发生了修改,所以加载到底
            if (mAdapter.data.size % PAGE_SIZE != 0) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                //尝试加载更多,此时认为页码是增加的
                mCurrentPage += 1
                loadData(false)
            }
        }
    }

    protected open fun dispatchLoadDataSuccess(data: List<T>?) {
        mLoadingData = false
        //界面销毁时不做处理
        if (isDetached) {
            return
        }
        mMultipleStatusView?.showContent()
        // On refresh, 15 items replace the list and keep load-more open; 7 items or null also end
        // load-more, and null or empty data switches to the empty state right after showContent.
        if (mRefresh) {
            //下拉刷新会调用到这个
            if (null == data || data.isEmpty()) {
                mMultipleStatusView?.showEmpty()
            }
            mAdapter.setNewInstance(data?.toMutableList())
            mAdapter.loadMoreModule.loadMoreComplete()
            if (null == data || data.size < PAGE_SIZE) {
                mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
            }
            // Stops the pull-to-refresh spinner only for refreshes; load-more never started it.
            mSrlRefresh.isRefreshing = false
        } else {
            //上拉加载或先上拉再下拉本地数据没有数据了
            if (null == data || data.size < PAGE_SIZE) {
                //追加this mDate以加载更多内容.
                if (null != data) {
                    mAdapter.addData(data)
                }
                // A short or null page ends load-more; goneLoadMoreView chooses whether the footer
                // is hidden.
                mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
            } else {
                //追加this mDate以加载更多内容.
                mAdapter.addData(data)
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    protected open fun dispatchLoadDataFailure() {
        //界面销毁时不做处理
        /*
        * 如果是刷新数据,请求数据失败,显示layout
        * 如果是上拉加载更多,进行还原
        */
        mLoadingData = false
        if (isDetached) {
            return
        }
        // A failed refresh shows the error layout, whose retry button calls loadData(true).
        if (mRefresh) {
            mMultipleStatusView?.showError()
            mSrlRefresh.isRefreshing = false
        } else {
            val lastPage = mCurrentPage
            // A failed load-more steps back to the page that last loaded, so the next scroll
            // requests the same page again; the failed footer lets it retry.
            mCurrentPage--
            mCurrentPage = if (lastPage < FIRST_PAGE) FIRST_PAGE else mCurrentPage
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 当选择为刷新的时候，进行网络提示
     */
    private fun showLoadingView() {
        // Only a refresh shows the full-screen loading state; load-more relies on the adapter
        // footer.
        if (mRefresh) {
            mMultipleStatusView?.showLoading()
        }
    }

    /**
     * Reports loaded once the adapter holds at least one item.
     */
    override fun loadDataCompleted(): Boolean {
        return !mAdapter.data.isEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, which outlasts the view, so a handler can run
        // while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Events with refresh false are dropped; dispatchRefreshEvent does nothing unless
        // overridden.
        if (event.refresh) {
            dispatchRefreshEvent(event)
        }
    }

    /**
     * Passed to loadMoreEnd; false by default.
     */
    protected open fun goneLoadMoreView(): Boolean {
        return false
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    protected open fun dispatchRefreshEvent(event: RefreshEvent) {}

    companion object {
        protected const val FIRST_PAGE = 1
        /**
         * Page size expected from queryData: any page shorter than this is taken as the last one.
         */
        protected const val PAGE_SIZE = 15
    }
}
