/*
 * Queues toast requests in one shared static list and shows them one at a time through a single
 * WinToastImpl. Each show overload builds a WinToastParam and enqueues it with appendF. startshow
 * polls the head of the queue only while the isshowing flag is clear. On the main thread, showimpl
 * then shows the toast, waits its show time, cancels it, clears the flag and runs its dismiss
 * action. After another 500 ms it calls startshow again, so the chain keeps draining the queue.
 */
package zct.hsgd.widget;

import android.content.Context;
import android.view.Gravity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import zct.hsgd.winbase.winlog.WinLog;

public class WinToast {

    public static WinToastImpl mtoastimpl = new WinToastImpl();
    public static LinkedList<WinToastParam> mTqueue = new LinkedList<>();
    /**
     * True from the moment a toast is polled until it is dismissed or fails to show, so only one
     * display chain runs at a time.
     */
    public static boolean isshowing = false;

    /**
     * No overload here uses its Context argument, because the renderer takes the application
     * context; msg must not be null, since toString is called on it.
     */
    public static void show(Context context, int iconid, CharSequence msg) {

        appendF(new WinToastParam().setMsg(msg.toString()).setIconid(iconid));
    }

    public static void show(int id) {
        appendF(new WinToastParam().setMsgid(id));
    }

    public static void show(Context context, CharSequence msg) {
        appendF(new WinToastParam().setMsg(msg.toString()));
    }

    /**
     * timeLength is in milliseconds because showimpl delays by it with TimeUnit.MILLISECONDS, e.g.
     * 3500 keeps the toast up for 3.5 s.
     */
    public static void show(Context context, CharSequence msg, int timeLength) {
        WinToastParam tp = new WinToastParam();
        tp.setShowTime(timeLength);
        appendF(tp.setMsg(msg.toString()));
    }

    public static void show(Context context, int iconid, int id) {

        appendF(new WinToastParam().setMsgid(id).setIconid(iconid));
    }

    public static void show(Context context, int id) {
        appendF(new WinToastParam().setMsgid(id));
    }

    /**
     * Gravity is always set here, so the renderer applies it: centre, or bottom when anchorCenter
     * is false.
     */
    public static void show(Context context, String msg, boolean anchorCenter) {
        appendF(new WinToastParam().setMsg(msg).setGravity(anchorCenter ? Gravity.CENTER : Gravity.BOTTOM));
    }

    public static void showNormal(Context context, CharSequence msg) {

        appendF(new WinToastParam().setMsg(msg.toString()));
    }

    /**
     * Keeps only toasts queued with appendB, in their order; the toast on screen was already
     * polled, so it is unaffected.
     */
    public static synchronized void cleanFragmentToast() {
        LinkedList<WinToastParam> backgroundToasts = new LinkedList<>();
        for (int i = 0; i < mTqueue.size(); i++) {
            WinToastParam tp = mTqueue.get(i);
            if (tp.isBackgroundToast()) {
                backgroundToasts.add(tp);
            }
        }
        mTqueue.clear();
        mTqueue.addAll(backgroundToasts);
    }

    public static synchronized void appendF(WinToastParam entity) {
        mTqueue.add(entity);
        startshow();
    }

    /**
     * The background mark makes cleanFragmentToast and replaceF keep this toast.
     */
    public static synchronized void appendB(WinToastParam entity) {
        entity.setBackgroundToast();
        mTqueue.add(entity);
        startshow();
    }

    /**
     * Drops every queued toast, background ones included; a toast already on screen still runs its
     * full time before this one shows.
     */
    public static synchronized void replaceAll(WinToastParam entity) {
        mTqueue.clear();
        mTqueue.add(entity);
        startshow();
    }

    public static synchronized void replaceF(WinToastParam entity) {
        cleanFragmentToast();
        mTqueue.add(entity);
        startshow();
    }

    /**
     * While a toast is showing, new entries just wait; the running chain reaches them 500 ms after
     * the current toast is dismissed.
     */
    private static synchronized void startshow() {
        WinLog.t(mTqueue.size());
        if (!isshowing()) {
            WinLog.t(mTqueue.size());
            if (mTqueue.size() > 0) {
                setshowing(true);
                WinLog.t(mTqueue.size());
                WinToastParam tp = mTqueue.poll();
                WinLog.t();
                showimpl(tp);
            }
        }
    }

    private static void showimpl(final WinToastParam tp) {

        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        WinLog.t(mTqueue.size());
                        boolean shown = mtoastimpl.showToast(tp);
                        if (!shown) {
                            // Nothing was shown, so release the flag and move on to the next toast.
                            setshowing(false);
                            startshow();
                        }
                        return shown;
                    }
                })
                .delay(tp.getShowTime(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Object>() {
                    @Override
                    public Object apply(Integer integer) throws Exception {
                        WinLog.t(mTqueue.size());
                        // Runs showTime ms after the toast appeared. Because the flag is cleared
                        // before the dismiss action, a toast enqueued by that action starts at
                        // once, and the later onNext call finds the flag set and does nothing.
                        mtoastimpl.cleanToast();
                        setshowing(false);
                        if (tp.getActionAfterToastDismissed() != null) {
                            tp.getActionAfterToastDismissed().run();
                        }
                        return 1;
                    }
                }).delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        WinLog.t(mTqueue.size());

                        // 500 ms after dismissal, shows the next queued toast unless another one
                        // has started in the meantime.
                        startshow();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public static synchronized boolean isshowing() {
        return isshowing;
    }

    private static synchronized void setshowing(boolean showing) {
        isshowing = showing;
    }
}
