/*
 * Shows the current server, security-check and MQTT settings and lets the user replace them.
 * initData fills the labels, and initListener wires the back, version long-press, API-version
 * picker and confirm actions. changeEnv checks six text fields, saves an EnvConfig through EnvSp,
 * and one second later the weak-reference handler calls CommonUtils.restartApp. The chosen API
 * version is kept in the apiVersion view's tag, which initData, the picker and changeEnv all read
 * or write.
 */
package com.ralvefen.laboratory.ui.settings

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.common.Constants
import com.ralvefen.laboratory.databinding.ActivitySettingsBinding
import com.ralvefen.laboratory.sp.EnvConfig
import com.ralvefen.laboratory.sp.EnvSp
import com.ralvefen.laboratory.ui.SplashActivity
import com.rc.core.ui.ActivityCollector
import com.rc.core.ui.activity.RcBaseActivity
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.HttpConfig
import java.lang.ref.WeakReference

class SettingsActivity : RcBaseActivity<ActivitySettingsBinding>() {

    /**
     * Created lazily on first use. It holds the activity only through a WeakReference, so a
     * pending delayed message does not keep a finished activity reachable.
     */
    private val weakHandler: WeakReferenceHandler by lazy {
        WeakReferenceHandler(this)
    }

    override fun createViewBinding(): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(LayoutInflater.from(this))
    }

    override fun initListener() {
        viewBinding.back.setOnClickListener {
            // Finishes every activity the collector tracks before starting the splash screen, so
            // back leads to a fresh start rather than to an earlier screen.
            ActivityCollector.finishAll()
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
        }
        viewBinding.versionInfoLayout.setOnLongClickListener {
            val intent = Intent(android.provider.Settings.ACTION_SETTINGS)
            startActivity(intent)
            finish()
            true
        }
        viewBinding.apiVersion.setOnClickListener {
            val versions = HttpConfig.ApiVersion.values().map { it.desc }.toTypedArray()
            // initData sets this tag to a version code, and the picker sets it to an index into
            // values(). Whichever value is there becomes the preselected position; if no tag is
            // set, the default constant is used.
            val chosen = viewBinding.apiVersion.tag as Int? ?: Constants.NetExtra.API_VERSION
            AlertDialog.Builder(this)
                .setTitle("选择Api版本")
                .setSingleChoiceItems(versions, chosen) { dialog, which ->
                    viewBinding.apiVersion.tag = which
                    viewBinding.apiVersion.setText(versions[which])
                    dialog.dismiss()
                }.show()
        }
        viewBinding.confirm.setOnClickListener {
            changeEnv()
        }
    }

    private fun changeEnv() {
        // Fields are checked in order, and the first empty one stops with a toast, so nothing is
        // saved unless all six are filled.
        val env = viewBinding.curEnvInput.text.toString().trim()
        if (env.isEmpty()) {
            showToast("服务器新环境不能为空！")
            return
        }
        val safetyEnv = viewBinding.curEnvSafetyInput.text.toString().trim()
        if (safetyEnv.isEmpty()) {
            showToast("安全准入检测新环境不能为空！")
            return
        }
        val mqttEnv = viewBinding.curMqttEnvInput.text.toString().trim()
        if (mqttEnv.isEmpty()) {
            showToast("MQTT新环境不能为空！")
            return
        }
        val mqttName = viewBinding.curMqttNameInput.text.toString().trim()
        if (mqttName.isEmpty()) {
            showToast("MQTT账号不能为空！")
            return
        }
        val mqttPwd = viewBinding.curMqttPwdInput.text.toString().trim()
        if (mqttPwd.isEmpty()) {
            showToast("MQTT密码不能为空！")
            return
        }
        val settingPwd = viewBinding.curSettingPwdInput.text.toString().trim()
        if (settingPwd.isEmpty()) {
            showToast("工程模式密码不能为空！")
            return
        }
        val apiVersion = viewBinding.apiVersion.tag as Int? ?: Constants.NetExtra.API_VERSION

        // Both base URLs get a trailing slash if they lack one, so "host/api" becomes "host/api/".
        // The MQTT URI is saved exactly as typed.
        val envUrl = if (env.endsWith("/")) env else "$env/"
        val safetyUrl = if (safetyEnv.endsWith("/")) safetyEnv else "$safetyEnv/"
        val envConfig =
            EnvConfig(envUrl, safetyUrl, mqttEnv, mqttName, mqttPwd, settingPwd, apiVersion)
        EnvSp.saveEnv(this, envConfig)
        // restart the app shortly after the new environment is saved
        weakHandler.sendEmptyMessageDelayed(1, 1000)
    }

    override fun initData() {
        viewBinding.androidId.text = CommonUtils.getAndroidId(this)
        viewBinding.versionName.text = DeviceUtils.getVersionName(this)
        viewBinding.curEnv.text = HttpConfig.API_BASE_URL
        viewBinding.curSafetyEnv.text = HttpConfig.SIGN_IN_CHECK_BASE_URL
        val apiVersion = EnvSp.loadEnv(this)?.apiVersion ?: Constants.NetExtra.API_VERSION
        // Shows the description of the enum entry whose code equals the saved version. If no entry
        // matches, firstOrNull yields null and the field is left empty.
        viewBinding.apiVersion.setText(HttpConfig.ApiVersion.values()
            .filter { it.code == apiVersion }
            .map { it.desc }
            .firstOrNull())
        viewBinding.apiVersion.tag = apiVersion
        viewBinding.curMqttEnv.text = Constants.MqttConfig.SERVER_URI
        viewBinding.curMqttName.text = Constants.MqttConfig.U_NAME
        viewBinding.curMqttPwd.text = Constants.MqttConfig.U_PWD
        viewBinding.curSettingPwd.text = EnvSp.loadEnv(this)?.settingPwd ?: "<SETTING_PASSWORD>"
    }

    override fun onDestroy() {
        // Removes any pending restart message so it cannot fire after this activity is destroyed.
        weakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    class WeakReferenceHandler(obj: SettingsActivity) : Handler(Looper.getMainLooper()) {
        private val mRef = WeakReference<SettingsActivity>(obj)
        override fun handleMessage(msg: Message) {
            // If the activity has already been collected, the restart is skipped.
            val activity = mRef.get()
            if (activity != null) {
                CommonUtils.restartApp(activity)
            }
        }
    }
}
