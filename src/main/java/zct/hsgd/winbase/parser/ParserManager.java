/*
 * Sends protocol requests through a shared OkHttp client and hands each result to every registered
 * listener on the main thread. getInfo and postInfo check the request, build the URL and enqueue
 * the call; blockGetInfo does the same synchronously and returns the Response. The checks run in a
 * fixed order: URL present, then the navigation-type bypass, then salt, then account. This order
 * lets the navigation fetch work before any salt exists. The listener list is copy-on-write, so
 * listeners may be added or cleared while a dispatch is iterating.
 */
package zct.hsgd.winbase.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Transport of the binary protocol.
 * <p>
 * A request is GET {@code <url>?type=<type>&info=<info>} (POST to the upload URL with the file as
 * body), where info is the request JSON with the public fields, zipped, ciphered with the
 * salt's info key, Base64- and URL-encoded. The reply is parsed by {@link Response}. Type -1
 * fetches a navigation document from url as it is.
 * <p>
 * Listeners get (type, response, null) on the main thread; when the request could not be made
 * or answered, the response's mError is not 0 and the third argument tells why.
 */
public class ParserManager {

    /**
     * Local error codes placed in Response.mError: 1 when no salt is stored or a navigation reply
     * yields no content, and 2 when an account is required but not valid.
     */
    private static final int ERROR_NO_SALT = 1;
    private static final int ERROR_NO_ACCOUNT = 2;

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * One static client serves every instance and reuses its connection pool; connecting and
     * reading wait up to 30 seconds, and writing an upload body up to 60.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private final List<IParserListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void addListener(IParserListener listener) {
        // Skips null and any listener already present, so adding the same listener twice does not
        // double its callbacks.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener() {
        // Removes every listener, not just one, so all code sharing this manager stops receiving
        // results.
        mListeners.clear();
    }

    /**
     * Asynchronous GET. needAccount: refuse (error 2) when no valid account is stored.
     */
    public void getInfo(final int type, String url, String info, boolean needAccount) {
        Request request = buildRequest(type, url, info, null, needAccount);
        // A null request means the check failed, and that failure has already been dispatched to
        // the listeners.
        if (request != null) {
            enqueue(type, request);
        }
    }

    /**
     * Asynchronous POST of file (may be null) to url, with info in the query as for a GET.
     */
    public void postInfo(final int type, String url, String info, byte[] file, boolean needAccount) {
        // A null file becomes an empty array because newRequest posts only when file is non-null;
        // passing null through would turn this into a GET.
        Request request = buildRequest(type, url, info, file == null ? new byte[0] : file, needAccount);
        if (request != null) {
            enqueue(type, request);
        }
    }

    /**
     * Synchronous GET on the calling thread; never returns null.
     */
    public Response blockGetInfo(int type, String url, String info) {
        Response response = new Response();
        // needAccount is false here, so this path never reports error 2. A missing URL or salt
        // returns the response with its error code but without the reason string.
        String error = checkRequest(type, url, false, response);
        if (error != null) {
            return response;
        }
        try {
            okhttp3.Response reply = CLIENT.newCall(newRequest(type, url, info, null)).execute();
            return parse(type, reply);
        } catch (IOException e) {
            WinLog.e(e);
            response.mError = ErrorInfoConstants.ERROR_CODE_NETWORK_FAILED;
            return response;
        }
    }

    private Request buildRequest(int type, String url, String info, byte[] file, boolean needAccount) {
        Response response = new Response();
        String error = checkRequest(type, url, needAccount, response);
        if (error != null) {
            // Failures also go through the listeners on the main thread, so asynchronous callers
            // handle every outcome in onResult.
            dispatch(type, response, error);
            return null;
        }
        return newRequest(type, url, info, file);
    }

    /**
     * Fills response.mError and returns why, when the request cannot be made.
     */
    private String checkRequest(int type, String url, boolean needAccount, Response response) {
        Context context = WinBase.getApplicationContext();
        if (url == null || url.length() == 0) {
            response.mError = ErrorInfoConstants.ERROR_CODE_NETWORK_FAILED;
            return "no url for type " + type;
        }
        // The navigation request returns early so that it can run before any salt is stored, which
        // the salt check below would refuse.
        if (type == ParserConstants.GET_TYPE_NAVI) {
            return null;
        }
        if (NaviHelper.getInstance(context).getSalt() == null) {
            response.mError = ERROR_NO_SALT;
            return "no navigation document yet";
        }
        if (needAccount && !AccountHelper.getInstance(context).accountIsValid()) {
            response.mError = ERROR_NO_ACCOUNT;
            return "no valid account";
        }
        return null;
    }

    private Request newRequest(int type, String url, String info, byte[] file) {
        StringBuilder builder = new StringBuilder(url);
        if (type != ParserConstants.GET_TYPE_NAVI) {
            Context context = WinBase.getApplicationContext();
            // The info key is derived from the stored salt, which checkRequest has already
            // confirmed is non-null.
            byte[] key = ParserUtils.getInfoKey(NaviHelper.getInstance(context).getSalt());
            String content = ParserUtils.setPublicInfo(context, type, info,
                    AccountHelper.getInstance(context).getAccountToken());
            // Chooses the separator by whether url already has a query: a url containing '?' gets
            // '&type=...' appended instead of a second '?'.
            builder.append(url.indexOf('?') < 0 ? '?' : '&');
            builder.append("type=").append(type);
            builder.append("&info=").append(ParserUtils.encryptWithBase64(content, key));
        }
        Request.Builder request = new Request.Builder().url(builder.toString());
        // Only a non-null file makes the request a POST with an octet-stream body; otherwise
        // OkHttp sends a GET.
        if (file != null) {
            request.post(RequestBody.create(OCTET_STREAM, file));
        }
        WinLog.t("type " + type + " -> " + url);
        return request.build();
    }

    private void enqueue(final int type, Request request) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WinLog.e(e);
                Response response = new Response();
                response.mError = ErrorInfoConstants.ERROR_CODE_NETWORK_FAILED;
                dispatch(type, response, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                Response response = parse(type, reply);
                // A reason is given only for the network failure code; for example, a 500 reply
                // yields "http 500". Other codes set by doParsering reach listeners with a null
                // reason.
                dispatch(type, response, response.mError == ErrorInfoConstants.ERROR_CODE_NETWORK_FAILED
                        ? "http " + reply.code() : null);
            }
        });
    }

    private Response parse(int type, okhttp3.Response reply) {
        Response response = new Response();
        try {
            // A non-2xx status or a missing body ends parsing with the network failure code, and
            // the finally block still closes the reply.
            if (!reply.isSuccessful() || reply.body() == null) {
                response.mError = ErrorInfoConstants.ERROR_CODE_NETWORK_FAILED;
                return response;
            }
            byte[] bytes = reply.body().bytes();
            if (type == ParserConstants.GET_TYPE_NAVI) {
                response.doParseringNavi(bytes);
                // The navigation branch sets mType itself, and counts as success only when
                // doParseringNavi produced content.
                response.mType = type;
                response.mError = response.mContent != null ? 0 : ERROR_NO_SALT;
            } else {
                response.doParsering(bytes, type);
            }
        } catch (IOException e) {
            WinLog.e(e);
            response.mError = ErrorInfoConstants.ERROR_CODE_NETWORK_FAILED;
        } finally {
            // Closing in finally releases the connection on every path, including the early
            // return.
            reply.close();
        }
        return response;
    }

    private void dispatch(final int type, final Response response, final String error) {
        // Posting to the main looper makes listeners run on the UI thread even when called from
        // OkHttp's worker thread, and results arrive in the order they were posted.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IParserListener listener : mListeners) {
                    listener.onResult(type, response, error);
                }
            }
        });
    }
}
