/*
 * Defines how callers obtain a LabClient without naming its concrete type.
 */
package com.rc.httpcore.client.factory

import com.rc.httpcore.client.LabClient

interface ClientFactory {
    fun createLabClient(): LabClient
}
