/*
 * Lists safety regulation books page by page for one of three categories, and opens the detail
 * screen for a tapped item. Every fetch goes through loadData. loadData records the category, the
 * page and whether the reply replaces or extends the list. The success and failure dispatchers
 * read that state back when the reply arrives. Load-more requests a new page only when the loaded
 * count shows the last page was full.
 */
package com.ralvefen.laboratory.ui.safety

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.FragmentSafetyRegulationListBinding
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.core.ui.widget.decoration.NoLastLineItemDecoration
import com.rc.core.util.ScreenAdapter
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.response.SafeBook

class SafetyRegulationListFragment   : RcBaseFragment<FragmentSafetyRegulationListBinding>(){

    //默认第一页
    private val FIRST_PAGE = 1
    //常量
    private val PAGE_SIZE = 15


    //是否刷新
    private var mRefresh = false
    /**
     * The adapter is held by the fragment, not the view, so its items survive a recreated view.
     * initViews reloads only when the adapter is empty.
     */
    private val mAdapter: SafetyRegulationAdapter by lazy {
        SafetyRegulationAdapter()
    }
    /**
     * This is the page last requested. Load-more raises it before requesting, and a failed
     * load-more lowers it again.
     */
    private var mCurrentPage = FIRST_PAGE

    /**
     * The category is sent with every request. It is "1" at startup and changed by the three
     * buttons, and paging reuses it.
     */
    private var mSystemFlag = "1"

    companion object{
        const val TAG = "SafetyRegulationListFragment"
    }

    override fun onResume() {
        super.onResume()
        ScreenAdapter.setCustomDensity(requireActivity())
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSafetyRegulationListBinding {
        return FragmentSafetyRegulationListBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Each button switches the category and restarts from the first page, replacing the shown
        // items.
        viewBinding.schoolSystem.setOnClickListener {
            //触发查询该类型最新的记录
            loadData(true,"1")
        }
        viewBinding.collegeSystem.setOnClickListener {
            //触发查询该类型最新的记录
            loadData(true,"2")
        }

        viewBinding.centerSystem.setOnClickListener {
            //触发查询该类型最新的记录
            loadData(true,"3")
        }

        initRecyclerView()
        if(mAdapter.data.isEmpty()){
            loadData(true)
        }
    }

    private fun initRecyclerView() {
        // The tapped SafeBook is sent under "data", the key SafetyRegulationDetailFragment reads
        // first, so the detail screen can skip its own fetch.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            val intent = Intent(requireContext(), SafetyRegulationDetailActivity::class.java)
            intent.putExtra("data",item)
            requireContext().startActivity(intent)
        }
        viewBinding.content.run {
            this.layoutManager = LinearLayoutManager(requireContext())
            // The loaded count decides whether another full page may exist. For example, 12 items
            // (fewer than 15) or 37 (not a multiple of 15) end the list, while 30 requests page 3.
            mAdapter.loadMoreModule.setOnLoadMoreListener {
                val lastCount = mAdapter.data.size
                when {
                    lastCount < PAGE_SIZE -> {
                        mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
                    }
                    lastCount % PAGE_SIZE != 0 -> {
                        mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
                    }
                    else -> {
                        mCurrentPage ++
                        loadData(false)
                    }
                }
            }
            mAdapter.loadMoreModule.isAutoLoadMore = true
            //当数据不满一页时是否继续加载
            mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
            mAdapter.animationEnable = true
            mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)

            //添加分割线
            val decoration  = NoLastLineItemDecoration(requireContext(),RecyclerView.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.shape_item_divider)!!)
            }
            viewBinding.content.addItemDecoration(decoration)

            this.adapter = mAdapter
        }
    }

    /**
     * mRefresh tells the dispatchers whether to replace or extend the list. systemFlag defaults to
     * the current category, so load-more stays in it.
     */
    private fun loadData(refresh: Boolean, systemFlag:String = mSystemFlag) {
        mSystemFlag = systemFlag
        if(refresh){
            mCurrentPage = FIRST_PAGE
        }
        mRefresh = refresh
        showLoading("查询中...")

        addDisposable(ApiRepository.safeBookList(mSystemFlag, mCurrentPage, PAGE_SIZE)
            .subscribe({
                dispatchLoadDataSuccess(it)
            }, {
                dispatchLoadDataFailure(it)
            }))
    }

    /**
     * 数据返回成功后的调度
     */
    private fun dispatchLoadDataSuccess(it: List<SafeBook>?) {
        // Replies that arrive after the fragment is detached are ignored.
        if(isDetached){
            return
        }
        dismissLoading()
        if(mRefresh){
            if(it.isNullOrEmpty()){
                mAdapter.setEmptyView(R.layout.view_list_empty)
            }
            // The items are replaced by the reply. A reply shorter than PAGE_SIZE, or a null
            // reply, means there is no next page.
            mAdapter.setNewInstance(it?.toMutableList())
            mAdapter.loadMoreModule.loadMoreComplete()
            if(it == null || it.size < PAGE_SIZE){
                mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
            }
        }else{
            // A full page keeps load-more open. A short page is still added but closes the list,
            // so 15 rows continue and 7 rows end it.
            if(it!=null && it.size >= PAGE_SIZE){
                mAdapter.addData(it)
                mAdapter.loadMoreModule.loadMoreComplete()
            }else{
                it?.let {data->
                    mAdapter.addData(data)
                }
                mAdapter.loadMoreModule.loadMoreEnd(goneLoadMoreView())
            }
        }
    }

    private fun dispatchLoadDataFailure(it: Throwable) {
        if(isDetached){
            return
        }
        dismissLoading()
        if(mRefresh){
            // A failed refresh sets the empty view but does not clear the items already shown.
            mAdapter.setEmptyView(R.layout.view_list_empty)
        }else{
            // This rolls back the page increment made before the failed request, so a retry asks
            // for the same page; the failed footer lets it retry.
            mCurrentPage = if(mCurrentPage<FIRST_PAGE) FIRST_PAGE else mCurrentPage - 1
            mAdapter.loadMoreModule.loadMoreFail()
        }
        it.printStackTrace()
        showNetError(it)
    }

    /**
     * This is passed as loadMoreEnd's gone flag. False keeps the end footer visible rather than
     * hiding it.
     */
    private fun goneLoadMoreView():Boolean{
        return false
    }
}
