package zct.hsgd.wincrm.rbnetwork;

import zct.hsgd.wincrm.api.RetrofitUtils;

/**
 * The RB stack sends through the same Retrofit services as the REST stack; only what goes in
 * and comes out differs (plain JSON).
 */
class RBRetrofitUtils {

    static RetrofitUtils.IApiServer getApiServer(String baseUrl) {
        return RetrofitUtils.getApiServer(baseUrl);
    }

    static RetrofitUtils.IDownloadServer getDownloadServer(String baseUrl, long start, long end) {
        return RetrofitUtils.getDownloadServer(baseUrl, start, end);
    }
}
