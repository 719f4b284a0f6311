/*
 * Retrofit interface that POSTs form-encoded fields to a path built from a customer id and emits
 * the raw response body through an RxJava Observable.
 */
package com.s2s.skil.payment.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface StripeService {

    @FormUrlEncoded
    @POST("{user_id}")
    Observable<ResponseBody> createEphemeralKey(@FieldMap Map<String, String> properties, @Path("user_id") String customerId);
}
