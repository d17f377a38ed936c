/*
 * Full-screen alarm dialog that shows abnormal sensor readings and fire alerts from a list of
 * bulletin entries. On creation it sets the content view, sizes the window, starts a looping
 * warning animation, fills the views with updateWaringValue, and then starts the alarm sound.
 * Non-fire entries appear either as up to two text lines or, when there are three or more, in a
 * three-column grid fed by WaringAdapter. The title shows whether fire entries were present.
 * dismiss stops the sound and the animation.
 */
package com.ralvefen.laboratory.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.SensorEnum
import com.ralvefen.laboratory.databinding.DialogWaringBinding
import com.rc.core.ui.widget.decoration.GridSpacingItemDecoration
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.vo.response.LabBulletinBoardVo

/**
 * 火灾监控、传感器监测异常报警 - Dialog
 */
class WaringDialog(context: Context, private val waringData: List<LabBulletinBoardVo>) :
    Dialog(context, R.style.AlertDialogStyle) {

    private val viewBinding: DialogWaringBinding by lazy {
        DialogWaringBinding.inflate(
            LayoutInflater.from(context)
        )
    }
    private val mWaringAdapter: WaringAdapter by lazy { WaringAdapter() }
    /**
     * Created lazily, so the player is first built when onCreate calls start.
     */
    private val mMediaPlayer: MediaPlayer by lazy {
        MediaPlayer.create(context, audioResId())
    }
    /**
     * The two frames alternate every 200 ms, and because isOneShot is false the animation loops
     * until it is stopped.
     */
    private val mAnimDrawable: AnimationDrawable by lazy {
        val ad = AnimationDrawable()
        ad.addFrame(ContextCompat.getDrawable(context, R.mipmap.img_waring1)!!, 200)
        ad.addFrame(ContextCompat.getDrawable(context, R.mipmap.img_waring2)!!, 200)
        ad.isOneShot = false
        ad
    }

    /**
     *  更新报警信息
     */
    fun updateWaringValue(waringData: List<LabBulletinBoardVo>) {
        // Fire entries are dropped here, and fire is then detected by comparing list sizes rather
        // than by a second search.
        val sensorData = waringData.filter { it.funNum != SensorEnum.FIRE.funNum }
        // Example: two non-fire entries show item1 and item2 in the small layout, while zero
        // entries reach the inner else and hide both layouts, leaving only the title.
        if (sensorData.size < 3) {
            viewBinding.largeWaring.visibility = View.GONE
            viewBinding.smallWaring.visibility = View.VISIBLE
            if (sensorData.size == 1) {
                viewBinding.item1.visibility = View.VISIBLE
                viewBinding.item2.visibility = View.GONE
                viewBinding.item1.text = sensorData[0].formatWaring()
            } else if (sensorData.size == 2) {
                viewBinding.item1.visibility = View.VISIBLE
                viewBinding.item2.visibility = View.VISIBLE
                viewBinding.item1.text = sensorData[0].formatWaring()
                viewBinding.item2.text = sensorData[1].formatWaring()
            } else {
                viewBinding.largeWaring.visibility = View.GONE
                viewBinding.smallWaring.visibility = View.GONE
            }
        } else {
            viewBinding.largeWaring.visibility = View.VISIBLE
            viewBinding.smallWaring.visibility = View.GONE
            // Three or more entries use the grid, and the adapter receives a mutable copy of the
            // filtered list.
            mWaringAdapter.setNewInstance(sensorData.toMutableList())
        }
        // Example: three entries, one of them fire, leave two sensor entries, so the sizes differ
        // and hasFire is true.
        val hasFire = sensorData.size != waringData.size
        viewBinding.waringTitle.text = buildWaringTitle(sensorData, hasFire)
    }

    private fun buildWaringTitle(
        sensorData: List<LabBulletinBoardVo>,
        hasFire: Boolean
    ): String {
        // An empty sensor list returns the fire-only title without checking hasFire, so this is
        // also the title when no entries are given at all.
        if (sensorData.isEmpty()) {
            return "火灾报警！请立即核实处理。"
        }
        return if (!hasFire)
            "传感器监测数据异常报警，请立即核实处理。"
        else
            "火灾报警！传感器监测数据异常，请立即核实处理。"
    }

    /**
     * The sound is chosen from the list given at construction, so later updateWaringValue calls
     * never change it. No fire entry plays the sensor sound, fire entries alone play the fire
     * sound, and fire plus other entries plays the combined one.
     */
    private fun audioResId(): Int {
        val fireData = waringData.firstOrNull { it.funNum == SensorEnum.FIRE.funNum }
        if (fireData == null) {
            return R.raw.audio_waring_sensor
        }
        return if (waringData.all { it.funNum == SensorEnum.FIRE.funNum })
            R.raw.audio_waring_fire
        else
            R.raw.audio_waring_fire_sensor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initWindowConfig()
        initViews()
        // The sound starts only after the views are filled, so playback begins with the alarm
        // content already set.
        mMediaPlayer.start()
    }

    override fun dismiss() {
        super.dismiss()
        // The player is stopped and released every time dismiss runs, including when the close
        // button is tapped.
        mMediaPlayer.stop()
        mMediaPlayer.release()
        if (mAnimDrawable.isRunning) {
            mAnimDrawable.stop()
        }
    }

    private fun initWindowConfig() {
        window?.run {
            // The window uses the application panel type and is stretched to fill the screen in
            // both directions.
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     *  界面初始化
     */
    private fun initViews() {
        viewBinding.close.setOnClickListener {
            dismiss()
        }
        // 小警告的动画展示
        viewBinding.waringImg.setImageDrawable(mAnimDrawable)
        mAnimDrawable.start()
        // 警告的Recycler展示
        viewBinding.largeWaring.layoutManager = GridLayoutManager(context, 3)
        // The spacing values are converted from dp to pixels for the three-column grid.
        val decoration = GridSpacingItemDecoration(
            3,
            DeviceUtils.dip2px(context, 8f),
            DeviceUtils.dip2px(context, 12f),
            true
        )
        viewBinding.largeWaring.addItemDecoration(decoration)
        viewBinding.largeWaring.adapter = mWaringAdapter
        // The first fill uses the list passed at construction, and later calls can replace it.
        updateWaringValue(waringData)
    }
}
