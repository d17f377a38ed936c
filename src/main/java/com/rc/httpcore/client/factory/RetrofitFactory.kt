/*
 * Supplies the Retrofit-based LabRetrofit as the LabClient, creating a new instance on each call.
 */
package com.rc.httpcore.client.factory

import com.rc.httpcore.client.retrofit.LabRetrofit

class RetrofitFactory : ClientFactory {

    override fun createLabClient(): LabRetrofit = LabRetrofit()
}
