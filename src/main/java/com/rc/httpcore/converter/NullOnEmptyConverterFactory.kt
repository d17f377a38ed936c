/*
 * Wraps the next converter for each response type, so that a body whose declared length is zero
 * yields null instead of reaching it.
 */
package com.rc.httpcore.converter

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 空响应体转换为 null，而不是解析异常；其余交给后面的转换器（Gson）。
 */
class NullOnEmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Passing this makes Retrofit skip this factory and return the converter that comes after
        // it.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) null else delegate.convert(body)
        }
    }
}
