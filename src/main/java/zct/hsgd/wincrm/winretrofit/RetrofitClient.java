package zct.hsgd.wincrm.winretrofit;

import android.net.Uri;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import zct.hsgd.wincrm.api.RetrofitUtils;

/**
 * Plain GET of a full URL (the navigation document, the start-up login), answered as raw bytes
 * on the main thread.
 */
public class RetrofitClient {

    interface IRawServer {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    public Call<ResponseBody> get(String url) {
        Uri uri = Uri.parse(url);
        String baseUrl = uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
        return RetrofitUtils.newRetrofit(baseUrl, RetrofitUtils.getClient())
                .create(IRawServer.class).get(url);
    }
}
