/*
 * Builds Retrofit services on one shared OkHttp client that has 30-second connect, read and write
 * timeouts. getApiServer caches one IApiServer per base URL in a map guarded by the class lock.
 * getDownloadServer builds a fresh service on each call; when a byte range is asked for, it uses a
 * client derived from the shared one that adds a Range header. Every Retrofit made here goes
 * through newRetrofit, whose executor posts call callbacks to the main looper.
 */
package zct.hsgd.wincrm.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit services of the REST stack, one per base URL, sharing one OkHttp client. Callbacks of
 * enqueued calls run on the main thread.
 */
public class RetrofitUtils {

    private static final long TIMEOUT_SECONDS = 30;

    /**
     * Used by every cached API service, and by download services when no range is given. Ranged
     * downloads derive their client from this one through newBuilder, so they keep these timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    /**
     * Keyed by the exact base URL string, so two spellings of one host get separate services. The
     * map is read and written only inside the synchronized getApiServer.
     */
    private static final Map<String, IApiServer> sApiServers = new HashMap<>();

    /**
     * Paths given to the service are relative to baseUrl, which must end with '/'.
     */
    public interface IApiServer {
        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);

        @POST
        Call<ResponseBody> postWithJsonStringBody(@Url String url, @HeaderMap Map<String, String> headers,
                                                  @Body RequestBody body);

        @Multipart
        @POST
        Call<ResponseBody> upLoadImg(@Url String url, @HeaderMap Map<String, String> headers,
                                     @Part MultipartBody.Part file);

        @Multipart
        @POST
        Call<ResponseBody> upLoadImgs(@Url String url, @HeaderMap Map<String, String> headers,
                                      @Part List<MultipartBody.Part> files);
    }

    public interface IDownloadServer {
        @Streaming
        @GET
        Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);
    }

    public static synchronized IApiServer getApiServer(String baseUrl) {
        IApiServer server = sApiServers.get(baseUrl);
        if (server == null) {
            server = newRetrofit(baseUrl, CLIENT).create(IApiServer.class);
            sApiServers.put(baseUrl, server);
        }
        return server;
    }

    /**
     * start and end are a byte range of the download; 0 and 0 fetch the whole file.
     */
    public static IDownloadServer getDownloadServer(String baseUrl, final long start, final long end) {
        OkHttpClient client = CLIENT;
        if (start > 0 || end > 0) {
            // Start 100 with end 0 gives "bytes=100-", from byte 100 to the end. Start 0 with end
            // 499 gives "bytes=0-499". A negative start with end 0 skips this branch.
            final String range = "bytes=" + start + "-" + (end > 0 ? String.valueOf(end) : "");
            // The interceptor sets the Range header on every request made through this client,
            // replacing any Range header the request already had.
            client = CLIENT.newBuilder().addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("Range", range).build())).build();
        }
        return newRetrofit(baseUrl, client).create(IDownloadServer.class);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static Retrofit newRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to the main looper's handler is what moves enqueued call callbacks onto the
            // UI thread.
            mHandler.post(command);
        }
    }
}
