/*
 * Runs downloads through IWinDownload against a JDK HttpServer on a loopback port picked by the
 * system. The server counts every request in mHits. It answers 500 while mFailures is above zero,
 * decrementing it on each request, and otherwise sends a fixed body with 200. The run helper
 * starts a download, records the path from onNext and any error from onError, and blocks on a
 * latch until onComplete or onError, so each test reads its results synchronously. The tests cover
 * the saved file and its finished record, rejection by a validity callback, and how the error
 * setting of WinDownloadStrategy decides whether a failed request is retried.
 */
package zct.hsgd.winbase.libadapter.windownload2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zct.hsgd.winbase.WinBase;

/**
 * Downloads against a loopback server: the finished file and its record, the validity check that
 * rejects a file, and the retry strategy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinDownloadTest {

    private HttpServer mServer;
    /**
     * Counts the requests still to be refused with 500. getAndDecrement takes it below zero, and
     * any value of zero or less means no refusal.
     */
    private final AtomicInteger mFailures = new AtomicInteger();
    /**
     * Counts the requests the server received, which is the number of download attempts.
     */
    private final AtomicInteger mHits = new AtomicInteger();
    private File mDir;

    @Before
    public void setUp() throws Exception {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        // Target directory under the app's cache dir. The invalid-file test checks that a rejected
        // file is not left here.
        mDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        // Port 0 lets the system choose a free port, which url() reads back from the server
        // address.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            mHits.incrementAndGet();
            // Starting from 2, the first request sees 2 and the second sees 1, and both get 500.
            // The third sees 0 and gets the body.
            if (mFailures.getAndDecrement() > 0) {
                // A length of -1 tells HttpServer that no response body follows.
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] body = "apk-bytes".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closes the exchange on both paths, including the 500 path, where no body stream was
            // opened.
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/" + name;
    }

    @Test
    public void finishedDownloadIsRecordedAndInvalidOneRemoved() throws Exception {
        IWinDownload download = WinDownloadHelper.getNewInstance();
        // With setError(1) and no validity callback, the download succeeds and onNext reports the
        // saved path.
        Result ok = run(download, url("a.apk"), "a.apk", new WinDownloadStrategy().setError(1), null);
        assertNotNull(ok.mPath.get());
        assertEquals("apk-bytes", new String(java.nio.file.Files.readAllBytes(new File(ok.mPath.get()).toPath()),
                StandardCharsets.UTF_8));
        // A newly created instance still reports the URL as finished, so the finished record is
        // kept beyond the instance that downloaded it.
        assertTrue(WinDownloadHelper.getNewInstance().isFinished(url("a.apk")));

        // The callback rejects every file. The download ends in onError, the file is gone from the
        // directory, and the URL is not marked finished.
        Result bad = run(download, url("b.apk"), "b.apk", new WinDownloadStrategy().setError(1), file -> false);
        assertNotNull(bad.mError.get());
        assertFalse(new File(mDir, "b.apk").exists());
        assertFalse(download.isFinished(url("b.apk")));
    }

    @Test
    public void retryStrategyRetriesOnlyWhenAsked() throws Exception {
        IWinDownload download = WinDownloadHelper.getNewInstance();
        // Two refusals are queued. With setError(1) the download stops at the first 500, so the
        // server sees exactly one request.
        mFailures.set(2);
        Result stop = run(download, url("c.apk"), "c.apk", new WinDownloadStrategy().setError(1), null);
        assertNotNull(stop.mError.get());
        assertEquals(1, mHits.get());

        mHits.set(0);
        mFailures.set(2);
        // With setError(2) and five retries, both 500 replies are retried and the third request
        // succeeds: three hits in all.
        Result retry = run(download, url("c.apk"), "c.apk", new WinDownloadStrategy().setError(2).setRetrys(5), null);
        assertNotNull(retry.mPath.get());
        assertEquals(3, mHits.get());
    }

    /**
     * Carries the listener's outcome from the download thread to the test. The latch counts down
     * once, from onComplete or onError.
     */
    private static class Result {
        final AtomicReference<String> mPath = new AtomicReference<>();
        final AtomicReference<Throwable> mError = new AtomicReference<>();
        final CountDownLatch mDone = new CountDownLatch(1);
    }

    private Result run(IWinDownload download, String url, String name, WinDownloadStrategy strategy,
                       IDownloadValid valid) throws InterruptedException {
        final Result result = new Result();
        download.start(url, name, mDir.getPath(), strategy, new WinDownloadListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String path) {
                result.mPath.set(path);
            }

            @Override
            public void onComplete() {
                result.mDone.countDown();
            }

            @Override
            public void updateProgress(long currentLen, long totalLen) {
            }

            @Override
            public void onError(Throwable throwable) {
                result.mError.set(throwable);
                result.mDone.countDown();
            }
        }, valid);
        // Waits at most 20 seconds, so a download that never calls onComplete or onError fails
        // here instead of hanging the run.
        assertTrue("the download to end", result.mDone.await(20, TimeUnit.SECONDS));
        return result;
    }
}
