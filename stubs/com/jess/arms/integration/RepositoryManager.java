/*
 * Stand-in for MVPArms' RepositoryManager (MVPArms is not served): one Retrofit for one base URL.
 */
package com.jess.arms.integration;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final Retrofit mRetrofit;

    public RepositoryManager(String baseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Override
    public <T> T obtainRetrofitService(Class<T> service) {
        // Builds a fresh proxy per call; MVPArms' version caches each service.
        return mRetrofit.create(service);
    }
}
