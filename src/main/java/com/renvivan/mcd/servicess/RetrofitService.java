package com.renvivan.mcd.servicess;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API interface on the given base URL, with Gson for JSON bodies.
 */
public class RetrofitService {

    /**
     * A new Retrofit instance is built on each call. baseUrl must end with "/", or Retrofit
     * throws.
     */
    public RetrofitApiCalls getRetrofitService(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RetrofitApiCalls.class);
    }
}
