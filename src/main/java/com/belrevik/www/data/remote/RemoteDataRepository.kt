/*
 * Declares the site's four GET endpoints and wraps them in a repository. Each method sends its map
 * as query parameters and returns an RxJava2 Observable that makes the request when subscribed.
 * All repositories share one OkHttpClient with a CommonParamsInterceptor. The repository test
 * shows that this client's requests carry the common query parameters and, once a user is saved,
 * token and userId headers.
 */
package com.belrevik.www.data.remote

import com.belrevik.www.data.model.InitData
import com.belrevik.www.data.model.PlayUrlModel
import com.belrevik.www.data.model.User
import com.belrevik.www.utils.BaseBuildInfo
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ApiService {
    @GET("api/init")
    fun getInitData(@QueryMap map: Map<String, String>): Observable<InitData>

    @GET("api/user/tokenLogin")
    fun tokenLogin(@QueryMap map: Map<String, String>): Observable<User>

    @GET("api/user/autoReg")
    fun autoReg(@QueryMap map: Map<String, String>): Observable<User>

    @GET("api/game/playUrl")
    fun getPlayUrl(@QueryMap map: Map<String, String>): Observable<PlayUrlModel>
}

/** The site's API; each call goes to the BaseBuildInfo.BASE_URL in force when it is made. */
class RemoteDataRepository {
    /**
     * A new Retrofit is built for every call; Gson maps each body onto its model class.
     */
    private fun api(): ApiService = Retrofit.Builder()
        .baseUrl(BaseBuildInfo.BASE_URL)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun getInitData(map: Map<String, String>) = api().getInitData(map)

    fun tokenLogin(map: Map<String, String>) = api().tokenLogin(map)

    fun autoReg(map: Map<String, String>) = api().autoReg(map)

    fun getPlayUrl(map: Map<String, String>) = api().getPlayUrl(map)

    companion object {
        // Held in the companion, so every instance and call shares one connection pool and
        // interceptor.
        private val client = OkHttpClient.Builder().addInterceptor(CommonParamsInterceptor()).build()
    }
}
