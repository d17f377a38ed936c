/*
 * Wraps one BulletinBoardEntity.Data value, whose own equals decides equality between instances.
 */
package com.ralvefen.laboratory.mqtt.event

import com.ralvefen.laboratory.mqtt.entity.BulletinBoardEntity

data class BulletinBoardEvent(val data:BulletinBoardEntity.Data)
