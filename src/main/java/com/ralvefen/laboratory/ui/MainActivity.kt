/*
 * Runs a laboratory dashboard screen. It loads saved laboratory info, binds an MQTT service and an
 * audio service, sends a heartbeat every 30 s, and rotates one display area between banner images,
 * inspection records and notices. initData reads the LaboratoryVo from DeviceSp and then starts
 * the network queries. Their results land in fields that mBannerHandler reads on each tick to
 * choose the panel shown next. EventBus events from the MQTT side either re-run a query or push
 * values straight into the adapters and the warning dialog. Most queries and the MQTT connection
 * dereference mLaboratoryVo with !!, so it must be loaded first.
 */
package com.ralvefen.laboratory.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivityMainBinding
import com.ralvefen.laboratory.mqtt.AudioService
import com.ralvefen.laboratory.mqtt.MqttService
import com.ralvefen.laboratory.mqtt.event.BannerEvent
import com.ralvefen.laboratory.mqtt.event.BulletinBoardEvent
import com.ralvefen.laboratory.mqtt.event.CheckMachineEvent
import com.ralvefen.laboratory.mqtt.event.EmergencyEvent
import com.ralvefen.laboratory.mqtt.event.LabInfoEvent
import com.ralvefen.laboratory.mqtt.event.NoticeMsgEvent
import com.ralvefen.laboratory.mqtt.event.UpdateEvent
import com.ralvefen.laboratory.mqtt.event.WarningEvent
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.dialog.WaringDialog
import com.ralvefen.laboratory.ui.guide.GuideActivity
import com.ralvefen.laboratory.ui.instruction.InstructionActivity
import com.ralvefen.laboratory.ui.leave.LeaveActivity
import com.ralvefen.laboratory.ui.person.LaboratoryPersonActivity
import com.ralvefen.laboratory.ui.risk.RiskActivity
import com.ralvefen.laboratory.ui.safety.SafetyRegulationActivity
import com.ralvefen.laboratory.ui.settings.PasswordDialog
import com.ralvefen.laboratory.ui.settings.SettingsActivity
import com.ralvefen.laboratory.ui.sign.SignInActivity
import com.ralvefen.laboratory.ui.things.SelectAuthMethodActivity
import com.ralvefen.laboratory.ui.widget.LooperLayoutManager
import com.rc.core.ui.activity.RcBaseActivity
import com.rc.core.util.ApkUpdater
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.response.BannerImageBean
import com.rc.httpcore.vo.response.CheckMachineVo
import com.rc.httpcore.vo.response.ContentMachineVo
import com.rc.httpcore.vo.response.LaboratoryVo
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MainActivity : RcBaseActivity<ActivityMainBinding>() {
    companion object {
        /**
         * Picks the delay onCreate uses before the first rotation tick: when true, the 15 s notice
         * interval; when false, SENSOR_SPLASH_TIME.
         */
        private const val LOAD_NET_WORKBENCH = true

        /**
         * Banner图循环时间
         */
        private const val BANNER_TIME_WORKBENCH = 15000L // 15秒

        /**
         * Only read in onCreate when LOAD_NET_WORKBENCH is false.
         */
        private const val SENSOR_SPLASH_TIME = 3000L // 3秒

        /**
         * 巡检信息轮询时间
         */
        private const val BANNER_TIME_REFORM_INFO = 30000L // 30秒

        /**
         * 通知信息轮询时间
         */
        private const val BANNER_TIME_NOTICE_INFO = 15000L // 15秒

        /**
         * Message codes shared by mBannerHandler and weakHandler. The two are separate Handler
         * instances, so reusing WHAT_WORKBENCH in both does not make their queues interfere.
         */
        private const val WHAT_WORKBENCH = 1
        private const val WHAT_REFORM_INFO = 2
        private const val WHAT_NOTICE_INFO = 3
    }

    /**
     * Lazy, so the handler is created on first use, the immediate date tick in initData.
     */
    private val weakHandler by lazy { WeakReferenceHandler(this) }

    /**
     * Refreshes the date label and then reschedules itself for the next local midnight. It holds
     * the activity weakly, so a message queued for hours does not keep a finished activity
     * reachable.
     */
    class WeakReferenceHandler(obj: MainActivity) :
        Handler(Looper.getMainLooper()) {
        private val mRef: WeakReference<MainActivity> = WeakReference(obj)

        override fun handleMessage(msg: Message) {
            // If the activity has been collected, nothing is updated and nothing is rescheduled,
            // so the midnight chain ends.
            mRef.get()?.apply {
                viewBinding.apply {
                    // The pattern gives year, month and day with Chinese unit characters, followed
                    // by the full weekday name in the device locale.
                    val format = SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.getDefault())
                    nowDate.text = format.format(Calendar.getInstance(Locale.getDefault()).time)

                    // Works out the delay to the next midnight. It clears the time-of-day fields
                    // and adds one day, and Calendar rolls over month and year ends. Example: at
                    // 23:00:00.000 the delay is 3,600,000 ms.
                    val instance = Calendar.getInstance() // 此时时间
                    val now = instance.timeInMillis
                    instance[Calendar.HOUR_OF_DAY] = 0
                    instance[Calendar.MINUTE] = 0
                    instance[Calendar.SECOND] = 0
                    instance[Calendar.MILLISECOND] = 0
                    instance.add(Calendar.DAY_OF_MONTH, 1)
                    val nextMidnight = instance.timeInMillis
                    // Every message this handler receives ends by queuing exactly one more, so the
                    // date keeps updating daily until onDestroy clears the queue.
                    sendEmptyMessageDelayed(WHAT_WORKBENCH, nextMidnight - now)
                }
            }
        }
    }

    private val mBulletinBoardAdapter = BulletinBoardAdapter()
    private val mCheckMachineMsgAdapter = CheckMachineMsgAdapter()

    /**
     * Null until initData loads it. It is replaced by onLabInfoEvent, and the query methods and
     * the MQTT connection read it with !!.
     */
    internal var mLaboratoryVo: LaboratoryVo? = null
    /**
     * The banner list, plus the next two lists, are what mBannerHandler checks to decide which
     * panel comes next. A null or empty list means that panel is skipped.
     */
    private var mBannerImageData: List<BannerImageBean>? = null
    private var mCheckMachineList: List<CheckMachineVo>? = null
    private var mNoticeList: List<ContentMachineVo>? = null
    /**
     * Non-null only while a warning dialog is open; its dismiss listener sets it back to null.
     */
    private var mWaringDialog: WaringDialog? = null
    /**
     * Null until AudioService connects. Emergency playback requests made before then are silently
     * skipped.
     */
    private var mAudioBinder: AudioService.AudioBinder? = null
    /**
     * Set while an APK download is running, so repeated update events do not start a second
     * download.
     */
    private var apkDownloading = false

    override fun createViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val intent = Intent(this, MqttService::class.java)
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        val intentAudio = Intent(this, AudioService::class.java)
        bindService(intentAudio, mAudioConnection, Context.BIND_AUTO_CREATE)
        // The message has no obj, so the handler starts the banner rotation at index 0.
        val message = mBannerHandler.obtainMessage(WHAT_WORKBENCH)
        if (LOAD_NET_WORKBENCH) mBannerHandler.sendMessageDelayed(
            message,
            BANNER_TIME_NOTICE_INFO
        )
        else mBannerHandler.sendMessageDelayed(message, SENSOR_SPLASH_TIME)

        // Sends a heartbeat and reposts itself every 30,000 ms. The first run happens at once
        // through post.
        runnable = object : Runnable {
            override fun run() {
                sendHeartbeat()
                handler.postDelayed(this, 30000)
            }
        }
        handler.post(runnable)
    }

    /**
     * This is a property initializer, so it already exists when onCreate runs, even though it is
     * declared after onCreate.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate. onDestroy reads it, so onCreate must have reached this assignment
     * first.
     */
    private lateinit var runnable: Runnable

    /**
     * Fire-and-forget: success and error are both ignored. The subscription is tracked through
     * addDisposable.
     */
    fun sendHeartbeat() {
        val disposable = ApiRepository.heartbeat(CommonUtils.getAndroidId(this))
            .subscribe({
            }, {
            })
        addDisposable(disposable)
    }

    /**
     * Unregisters events, unbinds both services and empties all three handler queues, so no
     * delayed tick or heartbeat touches viewBinding after destruction.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        unbindService(mConnection)
        handler.removeCallbacks(runnable)
        handler.removeCallbacksAndMessages(null)
        unbindService(mAudioConnection)
        mBannerHandler.removeCallbacksAndMessages(null)
        weakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 通知轮播公告
     */
    private fun showNoticeInfo(data: ContentMachineVo?) {
        // With null data, all three fields are set to null text, which clears the notice panel.
        viewBinding.issuePerson.text = data?.createBy
        viewBinding.issueTime.text = data?.createTime
        viewBinding.noticeContent.text = data?.contentMsg
    }

    /**
     * 巡检轮播公告
     */
    private fun showReformInfo(data: CheckMachineVo?) {
        // Replaces the inspection detail rows; a null record gives an empty list.
        mCheckMachineMsgAdapter.setNewInstance(data?.detailList)
        // Scrolls back to the top so each newly shown record starts at its first row.
        viewBinding.nestedScrollView.fullScroll(ScrollView.FOCUS_UP)
        // The empty view is chosen from details, while the rows above come from detailList.
        if (data?.details.isNullOrEmpty()) mCheckMachineMsgAdapter.setEmptyView(R.layout.view_list_empty)
        // orEmpty keeps a missing value from printing as "null" after the label.
        viewBinding.createTime.text = "检查时间：${data?.createTime.orEmpty()}"
        viewBinding.jcRyxm.text = "检查人：${data?.jcRyxm.orEmpty()}"
    }

    override fun initListener() {
        // A long press on the title bar opens PasswordDialog, whose callback starts
        // SettingsActivity. Returning true consumes the long click.
        viewBinding.titleBar.setOnLongClickListener {
            PasswordDialog(this) {
                startActivity(Intent(this, SettingsActivity::class.java))
            }.show()
            true
        }
        viewBinding.apply {
            safetyRegulation.setOnClickListener { startActivity(Intent(this@MainActivity, SafetyRegulationActivity::class.java)) }
            learnMaterial.setOnClickListener { startActivity(Intent(this@MainActivity, InstructionActivity::class.java)) }
            signIn.setOnClickListener { startActivity(Intent(this@MainActivity, SignInActivity::class.java)) }
            leave.setOnClickListener { startActivity(Intent(this@MainActivity, LeaveActivity::class.java)) }
            sourceOfRisk.setOnClickListener { startActivity(Intent(this@MainActivity, RiskActivity::class.java)) }
            things.setOnClickListener { startActivity(Intent(this@MainActivity, SelectAuthMethodActivity::class.java)) }
            guide.setOnClickListener { startActivity(Intent(this@MainActivity, GuideActivity::class.java)) }

            labPerson.setOnClickListener { startActivity(Intent(this@MainActivity, LaboratoryPersonActivity::class.java)) }
            labDetail.setOnClickListener { startActivity(Intent(this@MainActivity, LabDetailActivity::class.java)) }

            // The bulletin board scrolls horizontally under LooperLayoutManager, with a drawable
            // divider between items.
            bulletinBoardView.layoutManager = LooperLayoutManager(RecyclerView.HORIZONTAL)
            val decoration = DividerItemDecoration(
                this@MainActivity,
                DividerItemDecoration.HORIZONTAL
            )
            // !! throws at setup if the divider drawable cannot be resolved.
            val drawable = ContextCompat.getDrawable(
                this@MainActivity,
                R.drawable.shape_item_divider_width_17
            )!!
            decoration.setDrawable(drawable)
            bulletinBoardView.addItemDecoration(decoration)
            bulletinBoardView.adapter = mBulletinBoardAdapter

            reformRecyclerView.layoutManager = LinearLayoutManager(this@MainActivity)
            // Nested scrolling is off, so the rows scroll with nestedScrollView, the view
            // showReformInfo resets to the top.
            reformRecyclerView.isNestedScrollingEnabled = false
            reformRecyclerView.adapter = mCheckMachineMsgAdapter
        }
    }


    /**
     * Without saved laboratory info, the app restarts and returns early, so none of the queries
     * below, which use mLaboratoryVo!!, ever run with null.
     */
    override fun initData() {
        mLaboratoryVo = DeviceSp.loadLaboratoryVo(this)
        if (mLaboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(this)
            return
        }
        initLaboratoryInfo()
        // Fills in the date right away; weakHandler then keeps it current at each midnight.
        weakHandler.sendEmptyMessage(WHAT_WORKBENCH)
        queryBanner()
        queryBulletinBoard()
        queryCheckMachineMsgList()
        queryNoticeMsgList()
    }

    /**
     * On success the banners are preloaded before display. On failure the default company image is
     * shown, and the rotation keeps showing it because mBannerImageData stays as it was.
     */
    private fun queryBanner() {
        val disposable = ApiRepository.bannerImages(CommonUtils.getAndroidId(this))
            .subscribe({
                preloadImage(it)
            }, {
                showDefaultImg()
            })
        addDisposable(disposable)
    }

    // 本地缓存
    internal val mBannerMap = mutableMapOf<Int, Boolean>()
    /**
     * Stores the list, clears old results, and preloads every image into the disk cache. Each
     * callback records its outcome and calls showImage(0), so index 0 appears only after the last
     * callback. Example with 3 banners: after two callbacks the map has 2 entries, not 3, so the
     * default shows; the third callback makes sizes match. An empty list triggers no callback
     * here.
     */
    private fun preloadImage(data: List<BannerImageBean>) {
        mBannerImageData = data
        mBannerMap.clear()
        data.forEachIndexed { index, bean ->
            Glide.with(this)
                .load(bean.imgUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        mBannerMap[index] = false
                        showImage(0)
                        // Returning false lets Glide carry on with its normal result handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        mBannerMap[index] = true
                        showImage(0)
                        return false
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .preload()
        }
    }

    /**
     * The index wraps with modulo, for example index 5 with 3 banners gives position 2. A banner
     * whose preload failed falls back to the default image.
     */
    internal fun showImage(index: Int) {
        val data = mBannerImageData
        if (data.isNullOrEmpty() || data.size != mBannerMap.size) {
            showDefaultImg()
            return
        }
        val realPosition = index % data.size
        // Uses the same URL and RESOURCE strategy as the preload, so the image can be served from
        // the disk cache the preload filled.
        if (mBannerMap[realPosition] == true) {
            // 缓存完成
            Glide.with(this)
                .load(data[realPosition].imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(viewBinding.companyImg)
        } else {
            // 缓存失败
            showDefaultImg()
        }
    }

    private fun showDefaultImg() {
        viewBinding.companyImg.setImageResource(R.mipmap.img_sy_qywh)
    }

    /**
     * 实验室基本信息
     */
    private fun initLaboratoryInfo() {
        // Any parse failure, including an unknown or missing color string, falls back to the fixed
        // color #15CA48.
        var color: Int
        try {
            color = Color.parseColor(mLaboratoryVo?.dangerColor) // String --> color
        } catch (e: Exception) {
            color = Color.parseColor("#15CA48")
        }
        // A 5 dp rounded outline with a 1 dp stroke in the same color as the level text.
        val drawable = GradientDrawable()
        drawable.cornerRadius = DeviceUtils.dip2px(this, 5f).toFloat()
        drawable.setStroke(DeviceUtils.dip2px(this, 1f), color)
        viewBinding.apply {
            labLevel.background = drawable
            labLevel.setTextColor(color)
            val dangerName = mLaboratoryVo?.dangerName.orEmpty()
            val dangerLevel = mLaboratoryVo?.dangerLevel.orEmpty()
            // Two lines, name above level; orEmpty keeps a missing part blank instead of "null".
            labLevel.text = "$dangerName\n$dangerLevel"
            labName.text = mLaboratoryVo?.subName
            labAddress.text = mLaboratoryVo?.address
        }
        // The QR bitmap is encoded on the IO dispatcher, then loaded into the view back on Main.
        // If the load fails, img_error is shown.
        mMainScope.launch(Dispatchers.Main) {
            val qrCode = withContext(Dispatchers.IO) {
                QRCodeEncoder.syncEncodeQRCode(
                    mLaboratoryVo?.qrCodeUrl,
                    BGAQRCodeUtil.dp2px(this@MainActivity, 150f)
                )
            }
            Glide.with(this@MainActivity)
                .asBitmap()
                .load(qrCode)
                .error(R.mipmap.img_error)
                .into(viewBinding.qrCode)
        }
        Glide.with(this)
            .load(mLaboratoryVo?.rectangleLogo)
            .into(viewBinding.logo)
    }

    /**
     * 一体机功能
     */
    private fun queryBulletinBoard() {
        // On success it fills the adapter, starts the board's auto-scroll timer and only then
        // calls queryWarning, so warning values are applied to items that already exist. On
        // failure no warning query is made.
        showLoading("加载中...")
        val laboratoryVo = mLaboratoryVo!!
        val disposable = ApiRepository.functionList(laboratoryVo.subId)
            .subscribe({
                dismissLoading()
                mBulletinBoardAdapter.setNewInstance(it.toMutableList())
                viewBinding.apply {
                    bulletinBoardView.initTimer(4, it.size)
                    bulletinBoardView.startAuto(3000)
                }
                if (it.isEmpty()) mBulletinBoardAdapter.setEmptyView(R.layout.view_list_empty)
                queryWarning()
            }, {
                dismissLoading()
                it.printStackTrace()
                showNetError(it)
                mBulletinBoardAdapter.setEmptyView(R.layout.view_list_empty)
            })
        addDisposable(disposable)
    }

    /**
     * Merges the laboratory's current warning list into the bulletin board items; errors only
     * surface a network message.
     */
    private fun queryWarning() {
        val laboratoryVo = mLaboratoryVo!!
        val disposable = ApiRepository.warnList(laboratoryVo.subId)
            .subscribe({
                mBulletinBoardAdapter.updateWaringValue(it)
            }, {
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    /**
     * 查询实验室巡检信息
     */
    private fun queryCheckMachineMsgList() {
        val laboratoryVo = mLaboratoryVo!!
        val disposable = ApiRepository.checkMachineMsgList(laboratoryVo.subId)
            .subscribe({
                mCheckMachineList = it
                if (it.isNullOrEmpty()) {
                    mCheckMachineMsgAdapter.setNewInstance(null)
                    mCheckMachineMsgAdapter.setEmptyView(R.layout.view_list_empty)
                    viewBinding.reformPage.isVisible = false
                } else {
                    showReformInfo(it[0])
                    viewBinding.reformPage.isVisible = true
                    viewBinding.reformPage.text = "1/${it.size}"
                }
            }, {
                mCheckMachineList = null
                it.printStackTrace()
                showNetError(it)
                mCheckMachineMsgAdapter.setEmptyView(R.layout.view_list_empty)
                viewBinding.reformPage.isVisible = false
            })
        addDisposable(disposable)
    }

    /**
     * 查询实验室巡检信息 通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckMachineEvent(event: CheckMachineEvent) {
        queryCheckMachineMsgList()
    }


    /**
     * 查询实验室公告信息列表
     */
    private fun queryNoticeMsgList() {
        val laboratoryVo = mLaboratoryVo!!
        val disposable = ApiRepository.contentMachineMsgList(laboratoryVo.subId)
            .subscribe({
                mNoticeList = it
                if (it.isNullOrEmpty()) {
                    showNoticeInfo(null)
                    viewBinding.noticePage.isVisible = false
                } else {
                    showNoticeInfo(it[0])
                    viewBinding.noticePage.isVisible = true
                    viewBinding.noticePage.text = "1/${it.size}"
                }
            }, {
                mNoticeList = null
                it.printStackTrace()
                showNetError(it)
                showNoticeInfo(null)
                viewBinding.noticePage.isVisible = false
            })
        addDisposable(disposable)
    }

    /**
     * 查询实验室公告信息列表 通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeMsgEvent(event: NoticeMsgEvent) {
        queryNoticeMsgList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerEvent(event: BannerEvent) {
        queryBanner()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateEvent) {
        // Downloads only when the event's version, parsed to an int, is greater than the installed
        // version code.
        if (CommonUtils.stringParseInt(event.data.version) > DeviceUtils.getVersionCode(this)) {
            downloadApk(event.data.apkUploadFile)
        }
    }

    /**
     * The apkDownloading guard drops overlapping requests. The server is told state "2" at start,
     * "0" on failure and "1" on success. The flag is reset in both callbacks so a later update
     * event can try again.
     */
    private fun downloadApk(downloadUrl: String) {
        if (apkDownloading) return
        apkDownloading = true
        callApkUpdateApi("2")
        ApkUpdater(this, "com.ralvefen.laboratory", object : ApkUpdater.DownloadCallback {
            override fun onProgress(progress: Int) {}
            override fun onFailed(errMsg: String?) {
                apkDownloading = false
                callApkUpdateApi("0")
            }

            override fun onSuccess(apkFile: String) {
                apkDownloading = false
                callApkUpdateApi("1")
            }

        }).downloadApk(downloadUrl)
    }

    /**
     * Reports update state to the server; the result and any error are ignored.
     */
    private fun callApkUpdateApi(state: String) {
        val disposable =
            ApiRepository.onepcApkUpdate(CommonUtils.getAndroidId(this), state)
                .subscribe({

                }, {

                })
        addDisposable(disposable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBulletinBoardEvent(event: BulletinBoardEvent) {
        // Pushes live sensor values into the bulletin board items without a network request.
        mBulletinBoardAdapter.updateSensorValue(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWarningEvent(event: WarningEvent) {
        // With no open dialog, a non-empty warning list opens one. With an open dialog, an empty
        // list dismisses it (the listener then clears the field) and a non-empty list refreshes
        // it. The adapter is updated in every case.
        var waringDialog = mWaringDialog
        if (waringDialog == null) {
            if (!event.data.isNullOrEmpty()) {
                waringDialog = WaringDialog(this, event.data)
                waringDialog.setOnDismissListener { mWaringDialog = null }
                mWaringDialog = waringDialog
                waringDialog.show()
            }
        } else {
            if (event.data.isNullOrEmpty()) waringDialog.dismiss()
            else waringDialog.updateWaringValue(event.data)
        }
        mBulletinBoardAdapter.updateWaringValue(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onEmergencyEvent(event: EmergencyEvent) {
        // Type 1 sends the text to the server to get a media URL and then plays it. Type 2 plays
        // the data directly. Other types are ignored.
        when (event.type) {
            1 -> textParseVideo(event.data)
            2 -> mAudioBinder?.startPlayer(event.data)
        }
    }

    /**
     * Null or empty text returns before any loading indicator or request.
     */
    private fun textParseVideo(text: String?) {
        if (text.isNullOrEmpty()) return
        showLoading()
        val disposable = ApiRepository.textParseVideo(text)
            .subscribe({
                dismissLoading()
                mAudioBinder?.startPlayer(it.url)
            }, {
                dismissLoading()
                it.printStackTrace()
                showNetError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Fetches fresh laboratory info, saves it to DeviceSp and redraws the header. The list queries
     * are not re-run here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLabInfoEvent(event: LabInfoEvent) {
        showLoading("加载中...")
        val disposable: Disposable =
            ApiRepository.laboratoryInfo(CommonUtils.getAndroidId(this))
                .subscribe({ info: LaboratoryVo ->
                    dismissLoading()
                    DeviceSp.saveLaboratoryVo(this, info)
                    mLaboratoryVo = info
                    initLaboratoryInfo()
                }) { throwable: Throwable ->
                    dismissLoading()
                    throwable.printStackTrace()
                    showNetError(throwable)
                }
        addDisposable(disposable)
    }

    /**
     * Starts MQTT for the current laboratory's subId when the service connects; !! throws if
     * laboratory info was never loaded.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            (binder as MqttService.MqttBinder).initMqtt(mLaboratoryVo!!.subId)
        }

        override fun onServiceDisconnected(className: ComponentName) {
        }
    }

    private val mAudioConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            mAudioBinder = binder as AudioService.AudioBinder
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
        }
    }

    /**
     * The rotation state machine; msg.obj carries the item index. Banners show 15 s each, then
     * inspection records 30 s each, then notices 15 s each, then banners again. Example with 2
     * banners, 3 records and no notices: banner 0, banner 1, record 0, record 1, record 2, then
     * banner 0.
     */
    private val mBannerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            viewBinding.apply {
                when (msg.what) {
                    WHAT_WORKBENCH -> {
                        // 公司信息
                        companyImg.isVisible = true
                        // 实验室巡检信息
                        reformInfo.isVisible = false
                        // 通知信息
                        noticeInfo.isVisible = false

                        // With no banners, the default image stays for one 15 s period before the
                        // section switch below.
                        if (mBannerImageData.isNullOrEmpty()) showDefaultImg()
                        else {
                            val currentIndex = msg.obj as? Int ?: 0
                            showImage(currentIndex)
                            // More banners remain: queue the next index and return, skipping the
                            // section switch.
                            if (currentIndex + 1 < mBannerImageData!!.size) {
                                sendMessageDelayed(obtainMessage(WHAT_WORKBENCH, currentIndex + 1), BANNER_TIME_WORKBENCH)
                                return
                            }
                        }
                        // After the last banner, the next section is inspections if any, else
                        // notices, else banners again. No obj is attached, so the chosen section
                        // starts at index 0.
                        sendMessageDelayed(obtainMessage().apply {
                            what = if (mCheckMachineList.isNullOrEmpty()) {
                                if (mNoticeList.isNullOrEmpty()) WHAT_WORKBENCH
                                else WHAT_NOTICE_INFO
                            } else {
                                WHAT_REFORM_INFO
                            }
                        }, BANNER_TIME_WORKBENCH)
                    }

                    WHAT_REFORM_INFO -> {
                        // If the list became empty after this tick was queued, control moves on at
                        // once with no delay.
                        if (mCheckMachineList.isNullOrEmpty()) {
                            if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH).sendToTarget()
                            else obtainMessage(WHAT_NOTICE_INFO).sendToTarget()
                        } else {
                            // 公司信息
                            companyImg.isVisible = false
                            // 实验室巡检信息
                            reformInfo.isVisible = true
                            // 通知信息
                            noticeInfo.isVisible = false

                            // 实验室巡检信息
                            val currentIndex = msg.obj as? Int ?: 0
                            // Clamps the index to the last record in case a re-query shrank the
                            // list. Example: index 4 with 3 records shows the third record.
                            val data = if (mCheckMachineList.isNullOrEmpty()) null
                            else if (currentIndex >= mCheckMachineList!!.size - 1) mCheckMachineList!!.last()
                            else mCheckMachineList!![currentIndex]
                            showReformInfo(data)

                            if (mCheckMachineList.isNullOrEmpty()) {
                                if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH).sendToTarget()
                                else obtainMessage(WHAT_NOTICE_INFO).sendToTarget()
                            } else {
                                // Overwrites the "1/N" label set by the query with the position
                                // actually shown, for example 2/3 at index 1.
                                viewBinding.reformPage.isVisible = true
                                viewBinding.reformPage.text =
                                    "${(currentIndex + 1)}/${mCheckMachineList!!.size}"
                                if (mCheckMachineList.isNullOrEmpty()) {
                                    if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH).sendToTarget()
                                    else obtainMessage(WHAT_NOTICE_INFO).sendToTarget()
                                } else sendMessageDelayed(
                                    if (currentIndex >= mCheckMachineList!!.size - 1) {
                                        // After the last record, the next section is notices if
                                        // any, otherwise banners.
                                        if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH)
                                        else obtainMessage(WHAT_NOTICE_INFO)
                                    } else {
                                        obtainMessage(WHAT_REFORM_INFO, currentIndex + 1)
                                    },
                                    BANNER_TIME_REFORM_INFO
                                )
                            }
                        }
                    }

                    WHAT_NOTICE_INFO -> {
                        // If there are no notices, banners come back at once.
                        if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH).sendToTarget()
                        else {
                            // 公司信息
                            companyImg.isVisible = false
                            // 实验室巡检信息
                            reformInfo.isVisible = false
                            // 通知信息
                            noticeInfo.isVisible = true

                            // 通知信息
                            val currentIndex = msg.obj as? Int ?: 0
                            // Clamps the index to the last notice when the list shrank since this
                            // tick was queued.
                            val data = if (mNoticeList.isNullOrEmpty()) null
                            else if (currentIndex >= mNoticeList!!.size - 1) mNoticeList!!.last()
                            else mNoticeList!![currentIndex]
                            showNoticeInfo(data)

                            if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH).sendToTarget()
                            else {
                                viewBinding.noticePage.isVisible = true
                                // After the last notice the rotation always returns to banners;
                                // otherwise the next notice follows in 15 s.
                                viewBinding.noticePage.text = "${(currentIndex + 1)}/${mNoticeList!!.size}"
                                if (mNoticeList.isNullOrEmpty()) obtainMessage(WHAT_WORKBENCH).sendToTarget()
                                else sendMessageDelayed(
                                    if (currentIndex >= mNoticeList!!.size - 1)
                                        obtainMessage(WHAT_WORKBENCH)
                                    else obtainMessage(WHAT_NOTICE_INFO).apply { obj = currentIndex + 1 },
                                    BANNER_TIME_NOTICE_INFO
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
