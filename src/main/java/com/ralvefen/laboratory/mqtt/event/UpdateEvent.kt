/*
 * Wraps one UpdateEntity.Data value, which is required at construction because it has no default.
 */
package com.ralvefen.laboratory.mqtt.event

import com.ralvefen.laboratory.mqtt.entity.UpdateEntity

data class UpdateEvent(val data:UpdateEntity.Data)
