package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import stubserver.StubServer;
import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.db.NaviDBOperator;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

/** What the store owner's job tests share: the app's start against the stand-in, screens, waits. */
public final class SalerJobs {

    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "abc12345";
    /** Seeded stores part-way through improve-info (PASSWORD): real name saved; that, licence, ID card. */
    public static final String NAMED_MOBILE = "13800000004";
    public static final String LICENSED_MOBILE = "13800000003";

    private SalerJobs() {
    }

    /** The stand-in on the port the app's settings name. */
    public static StubServer server() throws IOException {
        return StubServer.start(StubServer.DEFAULT_PORT);
    }

    /**
     * A stand-in on a free port that the app's protocols address, with the seeded store signed in
     * (its session saved as a login saves it): for tests that drive the protocol classes directly.
     */
    public static StubServer signedInServer() throws IOException {
        WinBase.setApplication(ApplicationProvider.getApplicationContext());
        Context context = WinBase.getApplicationContext();
        StubServer server = StubServer.start(0);
        NaviHelper.getInstance(context).saveNaviModel(server.naviDocument().toString());
        String token = server.data().openSession(server.data().account(MOBILE));
        AccountHelper.getInstance(context).saveAccount(MOBILE, "", token, "604800", 3600);
        return server;
    }

    /**
     * The app's first start fetches the navigation document from the stand-in; the next start
     * (the one returned: the screen it goes on to) also has the server's error texts.
     */
    public static Intent start() {
        return start(null);
    }

    /** Starts the app, signs the seeded store in and returns the screen the next start opens. */
    public static Intent startSignedIn() {
        return start(MOBILE);
    }

    /**
     * What the first launch's splash leaves on the host: the user allowed the storage the app asks
     * for (every later screen checks it).
     */
    public static void storageAllowed() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the app, signs the store of the mobile in and returns the screen the next start opens. */
    public static Intent start(String mobile) {
        firstStart();
        if (mobile != null) {
            signIn(mobile, PASSWORD);
        }
        StartFragmentActivity again = Robolectric.buildActivity(StartFragmentActivity.class).setup().get();
        again.onWindowFocusChanged(true);
        return next(again);
    }

    /**
     * The app's start as on a fresh install: the navigation document that an earlier test stored
     * (it outlives a test class, and may name a stand-in that has stopped) is dropped, so the
     * start fetches it from the stand-in before it goes on; returns the screen it goes on to.
     * The toast queue is emptied too: a toast an earlier test showed may never be taken down (its
     * timer posts to a main looper reset since), which would hold back every later toast.
     */
    public static Intent firstStart() {
        storageAllowed();
        NaviDBOperator.getInstance(WinBase.getApplicationContext()).delete(null, null);
        WinToast.mTqueue.clear();
        WinToast.isshowing = false;
        StartFragmentActivity first = Robolectric.buildActivity(StartFragmentActivity.class).setup().get();
        first.onWindowFocusChanged(true);
        return next(first);
    }

    /** Signs in and shows the mine tab (the main screen's last) with its order entries. */
    public static Activity mineTab() {
        return mineTab(open(startSignedIn()));
    }

    /** Shows the mine tab of the main screen. */
    public static Activity mineTab(Activity main) {
        ViewGroup tabs = main.findViewById(zct.hsgd.component.R.id.component_maintab_bottom_layout);
        click(tabs.getChildAt(tabs.getChildCount() - 1));
        waitFor(() -> main.findViewById(R.id.rl_all_order) != null);
        return main;
    }

    /** Taps the page's area row: its picker lists the provinces (399), and a province its cities; returns the picker. */
    public static Activity pickArea(Activity page, int areaRow) {
        click(page, areaRow);
        Activity picker = open(next(page));
        ListView areas = picker.findViewById(R.id.lv_areaList);
        assertEquals("示例省", texts(areas));
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        waitFor("the cities of the province", () -> "示例市".equals(texts(areas)));
        return picker;
    }

    /** Every text the activity shows, joined by '|'. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Signs in with 102 as the start does for a stored account. */
    public static void signIn(String mobile, String password) {
        boolean[] done = new boolean[1];
        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).login102(mobile,
                UtilsPassword.hashString(password), null, "1", (response, errMsg, extra) -> done[0] = response.mError == 0);
        waitFor("the sign-in of " + mobile, () -> done[0]);
    }

    /** The login screen's form: ticks both agreements, types the account and taps 登录. */
    public static void logIn(Activity login, String mobile, String password) {
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
    }

    /** The page the WebView last loaded, fetched from its address (Robolectric's WebView shows none). */
    public static String loadedPage(WebView view) throws IOException {
        return new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens a screen as NaviEngine does (a fragment in its host activity). */
    public static Activity open(Intent intent) {
        storageAllowed();
        Intent host = NaviEngineBase.changeIntent(WinBase.getApplicationContext(), intent);
        Activity activity = Robolectric.buildActivity(classOf(host), host).setup().visible().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return activity;
    }

    public static Activity open(Class<?> screen) {
        return open(new Intent(WinBase.getApplicationContext(), screen));
    }

    /** Starts the app signed in as the store: its main screen opens improve-info at the login's step. */
    public static Activity improveInfo(String mobile) {
        return improveInfo(open(start(mobile)));
    }

    /** The improve-info screen the signed-in main screen opens. */
    public static Activity improveInfo(Activity main) {
        Intent steps = next(main);
        while (!WinImproveInfoFragment.class.getName().equals(fragmentOf(steps))) {
            steps = next(main);
        }
        return open(steps);
    }

    /** The improve-info step that shows (null when the host holds no improve-info). */
    public static Fragment visibleStep(Activity host) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof WinImproveInfoFragment) {
                return ((WinImproveInfoFragment) f).getVisibleFragment();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity starts next (waits for it). */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a screen started from " + activity, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String fragmentOf(Intent intent) {
        String name = intent.getStringExtra(WinResFragmentActivity.FRAGMENTCLSNAME);
        return name != null ? name : intent.getComponent().getClassName();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("can't tap " + activity.getResources().getResourceEntryName(id) + ": the screen has none");
        }
        click(view);
    }

    /**
     * Taps the view as a user can: the screen first scrolls it into sight, then a finger touches its
     * centre; fails when it is not shown, has no size, lies outside its window or another view takes
     * the touch.
     */
    public static void click(View view) {
        View root = view.getRootView();
        View row = view; // the row of a list that holds the view: the list scrolls to it, as a user does
        List<Integer> path = new ArrayList<>(); // from the row down to the view
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
            path.add(0, ((ViewGroup) row.getParent()).indexOfChild(row));
            row = (View) row.getParent();
        }
        ViewParent list = row.getParent();
        int position = list instanceof AdapterView ? ((AdapterView<?>) list).getPositionForView(row)
                : list instanceof RecyclerView ? ((RecyclerView) list).getChildAdapterPosition(row) : -1;
        layOut(root);
        if (position >= 0 && !view.isShown()) {
            row = scrollTo((ViewGroup) list, position);
            for (int i = 0; row != null && i < path.size(); i++) {
                row = ((ViewGroup) row).getChildAt(path.get(i));
            }
            view = row != null ? row : view; // the list may show the row in another view
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String wrong = !view.isShown() ? "is not shown"
                : view.getWidth() <= 0 || view.getHeight() <= 0 ? "has no size (" + view.getWidth() + "x" + view.getHeight() + ")"
                : at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0
                ? "lies outside its " + root.getWidth() + "x" + root.getHeight() + " window, at " + at[0] + "," + at[1] : null;
        if (wrong != null) {
            throw new AssertionError("can't tap " + name(view) + ": it " + wrong);
        }
        touch(root, view);
        layOut(root); // again, as the tests look views up
    }

    /** A finger's tap at the view's centre, through the window: fails when another view takes it. */
    private static void touch(View root, View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long t = SystemClock.uptimeMillis();
        for (int n = view.isFocusableInTouchMode() && !view.isFocused() ? 2 : 1; n > 0; n--) { // a first tap only focuses a field
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
            View taken = taken(root);
            if (!within(view, taken)) { // the view, or the group that takes a touch its view lets pass
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, shown.exactCenterX(), shown.exactCenterY(), 0));
                throw new AssertionError("can't tap " + name(view) + ": a touch at its centre reaches " + name(taken));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
            ShadowLooper.idleMainLooper();
        }
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
    }

    /** The view that took the last touch down: each group's first touch target, to the leaf. */
    private static View taken(View v) {
        try {
            Field f = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            f.setAccessible(true);
            while (v instanceof ViewGroup) {
                Object t = f.get(v);
                if (t == null) {
                    return v;
                }
                Field c = t.getClass().getDeclaredField("child");
                c.setAccessible(true);
                v = (View) c.get(t);
            }
            return v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean within(View leaf, View v) {
        for (Object p = leaf; p instanceof View; p = ((View) p).getParent()) {
            if (p == v) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls the list (an AdapterView or a RecyclerView) to its row at the position, as a user does: the row's view, or null. */
    public static View scrollTo(ViewGroup list, int position) {
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).setSelection(position);
        } else {
            ((RecyclerView) list).scrollToPosition(position);
        }
        ShadowLooper.idleMainLooper();
        return list instanceof AdapterView ? list.getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition())
                : ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    /** The row of the list that shows the text, scrolled into sight as a user looks for it; null while no row shows it. */
    public static View row(ViewGroup list, String text) {
        int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount() : ((RecyclerView) list).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = scrollTo(list, i);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The texts of the dialog showing last, "" while none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        return texts(dialog.getWindow().getDecorView());
    }

    /** Sends one of the app's binary protocols to the stand-in and returns its answer. */
    public static Response send(WinProtocolBase protocol) {
        Response[] reply = new Response[1];
        protocol.setCallback((pid, response, msg) -> reply[0] = response);
        protocol.sendRequest(true);
        waitFor("the answer to " + protocol.getClass().getSimpleName(), () -> reply[0] != null);
        return reply[0];
    }

    /** Every text a view shows, joined by '|' (laid out first). */
    public static String texts(View view) {
        layOut(view.getRootView());
        List<String> all = new ArrayList<>();
        collect(view, all);
        return String.join("|", all);
    }

    /** Lays the screen out at its window's size, as a device does. */
    private static void layOut(View root) {
        if (root.isAttachedToWindow()) {
            root.requestLayout();
            ShadowLooper.idleMainLooper();
        } else { // a toast's view, which has no window here: the screen's size
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    /** The text of the latest toast, or "". */
    public static String toastText() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits up to 20 s for the condition; fails naming the test line that waited. */
    public static void waitFor(BooleanSupplier condition) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        waitFor("the condition at " + caller.getFileName() + ":" + caller.getLineNumber(), condition);
    }

    /** Waits up to 20 s for the condition; fails naming what it waited for. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 20 s in vain for " + what);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted while waiting for " + what);
            }
        }
    }
}
