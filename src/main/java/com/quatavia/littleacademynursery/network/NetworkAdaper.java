/*
 * Keeps one process-wide Retrofit setup. initInstance must run before getInstance, which returns
 * null until then. The constructor only prepares builders; setupRetrofitClient then turns them
 * into the ApiService that getNetworkServices returns.
 */
package com.quatavia.littleacademynursery.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkAdaper
{
    public static NetworkAdaper cInstance;
    public HttpLoggingInterceptor interceptor;
    public OkHttpClient.Builder httpClient;
    public Retrofit.Builder builder;
    public ApiService apiService;

    public NetworkAdaper()
    {
        interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Both timeouts are 120 seconds. BASIC logging records the request line and the response
        // status, not headers or bodies.
        httpClient = new OkHttpClient.Builder().addInterceptor(interceptor).connectTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS);
        // The converter is built with a default Gson, which ignores @Expose, so every field in the
        // response classes is mapped.
        builder = new Retrofit.Builder().baseUrl(NetworkConstant.BASE_DEMO_URL).addConverterFactory(GsonConverterFactory.create());
    }

    public static NetworkAdaper getInstance()
    {
        return cInstance;
    }

    public static void initInstance()
    {
        // A repeated call keeps the existing instance and its ApiService.
        if(cInstance == null)
        {
            cInstance = new NetworkAdaper();
            cInstance.setupRetrofitClient();
        }
    }

    public <S> S createService(Class<S> serviceClass)
    {
        // Builds a fresh OkHttpClient from the shared builder on every call, so two calls share no
        // connection pool.
        Retrofit retrofit = builder.client(httpClient.build()).build();

        return retrofit.create(serviceClass);
    }

    public void setupRetrofitClient()
    {
        apiService = createService(ApiService.class);
    }

    public ApiService getNetworkServices()
    {
        return apiService;
    }

}
