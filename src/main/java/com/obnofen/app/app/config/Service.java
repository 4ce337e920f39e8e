/*
 * Retrofit endpoint, relative to DOMAIN_NAME, that returns the key used for encrypting request
 * parameters.
 */
package com.obnofen.app.app.config;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The app's server.
 */
public interface Service {
    String DOMAIN_NAME = "http://localhost:8089/";

    @GET("basic.mcryptKey")
    Observable<JsonObject> getMcryptKey();
}
