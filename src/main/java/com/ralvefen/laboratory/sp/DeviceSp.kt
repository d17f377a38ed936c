/*
 * Saves one LaboratoryVo as Gson JSON in private preferences and reads it back. A record without a
 * subId is treated as absent.
 */
package com.ralvefen.laboratory.sp

import android.content.Context
import com.google.gson.Gson
import com.rc.httpcore.vo.response.LaboratoryVo

object DeviceSp {

    private const val SP_NAME = "laboratory"
    private const val KEY = "lab_json_data"

    fun saveLaboratoryVo(context: Context, data: LaboratoryVo) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY, Gson().toJson(data))
            .apply()
    }

    fun loadLaboratoryVo(context: Context): LaboratoryVo? {
        return try {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).run {
                val json = getString(KEY, null)
                // With nothing stored, json is null and Gson returns null, which the check below
                // turns into a null result. Malformed JSON throws and is caught.
                val data = Gson().fromJson(json, LaboratoryVo::class.java)
                if (data != null && !(data.subId.isNullOrEmpty())) {
                    data
                } else {
                    null
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
